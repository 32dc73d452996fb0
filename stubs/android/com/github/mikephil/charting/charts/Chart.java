// Stand-in for MPAndroidChart's Chart (MPAndroidChart is not served): a View that holds a chart's
// data and its x axis, draws a text when it has no data, and keeps the selected value, telling
// its listener when a tap or the code selects one.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Keeps a chart's data, x axis, legend, description and selected value, and draws the no-data text
 * until data with entries arrives, leaving all other drawing to the subclass. setData works out
 * the axis ranges through calcMinMax. highlightValue picks the entry of one series whose x is
 * closest and tells the listener.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected ChartData<?> data;
    protected final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private OnChartValueSelectedListener selectionListener;
    private boolean highlightPerTapEnabled = true;
    private boolean touchEnabled = true;
    private String noDataText = "No chart data available.";
    protected final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Highlight highlight;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(dp(12f));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public ChartData<?> getData() {
        return data;
    }

    /** Takes the data, drops the selection and works out the axes' ranges from the data. */
    public void setData(ChartData<?> data) {
        this.data = data;
        highlight = null;
        if (data != null) calcMinMax();
        invalidate();
    }

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    protected abstract void calcMinMax();

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return selectionListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        infoPaint.setColor(color);
    }

    public void setNoDataTextTypeface(Typeface typeface) {
        infoPaint.setTypeface(typeface);
    }

    public Highlight getHighlight() {
        return highlight;
    }

    /**
     * Selects the value of the given series closest to x and tells the listener; with no such
     * series or value the selection is cleared and the listener is told so.
     */
    public void highlightValue(float x, float y, int dataSetIndex) {
        DataSet<?> set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        Entry entry = set == null ? null : set.getEntryForXValue(x);
        if (entry == null) {
            highlight = null;
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            highlight = new Highlight(entry.getX(), entry.getY(), dataSetIndex);
            if (selectionListener != null) selectionListener.onValueSelected(entry, highlight);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            }
            return;
        }
        drawChart(canvas);
    }

    protected abstract void drawChart(Canvas canvas);
}
