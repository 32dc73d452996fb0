// Stand-in for MPAndroidChart's LineChart (MPAndroidChart is not served): draws each line series
// through its values in order of x, filled below when asked, with a circle (and its hole) on each
// value; the selected value gets a vertical line, and a horizontal one when the series asks.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws each series as straight segments through its entries in x order, then an optional fill,
 * circles, and highlight lines.
 */
public class LineChart extends BarLineChartBase<LineData> {
    /** The alpha of the fill below a line. */
    private static final int FILL_ALPHA = 85;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (DataSet<?> series : data.getDataSets()) {
            LineDataSet set = (LineDataSet) series;
            if (set.getEntryCount() == 0) continue;
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float x = xToPixel(entry.getX());
                float y = yToPixel(entry.getY(), set.getAxisDependency());
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(xToPixel(set.getXMax()), content.bottom);
                fill.lineTo(xToPixel(set.getXMin()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                // The fill alpha is fixed here, while MPAndroidChart takes each set's fill alpha,
                // which defaults to 85.
                paint.setAlpha(FILL_ALPHA);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, paint);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry entry = set.getEntryForIndex(i);
                    float x = xToPixel(entry.getX());
                    float y = yToPixel(entry.getY(), set.getAxisDependency());
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                    // The hole is always drawn here, while MPAndroidChart draws it only when the
                    // set enables circle holes.
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, DataSet<?> series) {
        LineDataSet set = (LineDataSet) series;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getHighLightColor());
        paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
        float x = xToPixel(highlight.getX());
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            float y = yToPixel(highlight.getY(), set.getAxisDependency());
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }
}
