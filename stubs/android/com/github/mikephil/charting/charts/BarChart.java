// Stand-in for MPAndroidChart's BarChart (MPAndroidChart is not served): draws each value of its
// bar series as a bar from zero, in the series' colour for that index; the selected bar is
// covered in the highlight colour at the series' highlight alpha.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float barWidth() {
        return data instanceof BarData ? ((BarData) data).getBarWidth() : 0.85f;
    }

    /** Half a bar on either side, so that the first and last bars show whole. */
    @Override
    protected float xPadding() {
        return barWidth() / 2f;
    }

    private void drawBar(Canvas canvas, BarDataSet set, BarEntry entry) {
        float half = barWidth() / 2f;
        float zero = yToPixel(0f, set.getAxisDependency());
        float value = yToPixel(entry.getY(), set.getAxisDependency());
        canvas.drawRect(xToPixel(entry.getX() - half), Math.min(zero, value),
                xToPixel(entry.getX() + half), Math.max(zero, value), paint);
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (DataSet<?> series : data.getDataSets()) {
            BarDataSet set = (BarDataSet) series;
            for (int i = 0; i < set.getEntryCount(); i++) {
                paint.setColor(set.getColor(i));
                drawBar(canvas, set, set.getEntryForIndex(i));
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, DataSet<?> series) {
        BarDataSet set = (BarDataSet) series;
        BarEntry entry = set.getEntryForXValue(highlight.getX());
        if (entry == null) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getHighLightColor());
        paint.setAlpha(set.getHighLightAlpha());
        drawBar(canvas, set, entry);
    }
}
