// Stand-in for MPAndroidChart's AxisBase (MPAndroidChart is not served): the range an axis shows,
// fixed by the code or worked out from the data, the values it labels, how it draws its line,
// grid and labels, and its limit lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() { };

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private Typeface typeface;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private int gridColor = Color.GRAY;
    private int axisLineColor = Color.GRAY;
    private ValueFormatter valueFormatter;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private boolean drawLimitLinesBehindData;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean customMinimum;
    private boolean customMaximum;
    protected float axisMinimum;
    protected float axisMaximum;
    private float[] entries = new float[0];

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** The label size in dp, kept between 6 and 24. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        textSize = Math.max(6f, Math.min(24f, size));
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter == null ? DEFAULT_FORMATTER : valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getGranularity() {
        return granularity;
    }

    /** The smallest step between two labels; setting it turns the minimum step on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    /** The range is worked out from the data again the next time the chart gets data. */
    public void resetAxisMinimum() {
        customMinimum = false;
    }

    public void resetAxisMaximum() {
        customMaximum = false;
    }

    /** The values the axis labels, in order. */
    public float[] getEntries() {
        return entries;
    }

    /** The label of the axis value at the given position among the labelled ones ("" past them). */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= entries.length) return "";
        return getValueFormatter().getAxisLabel(entries[index], this);
    }

    /**
     * Sets the range from the data's bounds, unless the code fixed an end, with the room that a
     * subclass leaves around the data; an empty range is widened by one either way. Then works
     * out the labelled values.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = customMinimum ? axisMinimum : dataMin;
        float max = customMaximum ? axisMaximum : dataMax;
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        float range = Math.abs(max - min);
        axisMinimum = customMinimum ? axisMinimum : min - spaceBelow(range);
        axisMaximum = customMaximum ? axisMaximum : max + spaceAbove(range);
        entries = computeEntries(axisMinimum, axisMaximum);
    }

    protected float spaceBelow(float range) {
        return 0f;
    }

    protected float spaceAbove(float range) {
        return 0f;
    }

    protected abstract float labelInterval(float range);

    private float[] computeEntries(float min, float max) {
        float interval = labelInterval(max - min);
        if (granularityEnabled && interval < granularity) interval = granularity;
        if (!(interval > 0f) || Float.isInfinite(interval)) return new float[0];
        List<Float> values = new ArrayList<>();
        double first = Math.ceil(min / interval) * interval;
        for (double value = first; value <= max + interval * 1e-4 && values.size() < 100; value += interval) {
            values.add((float) value);
        }
        float[] result = new float[values.size()];
        // Adding 0 turns a -0 into 0.
        for (int i = 0; i < result.length; i++) result[i] = values.get(i) + 0f;
        return result;
    }

    /** A step of 1, 2 or 5 times a power of ten close to range / count. */
    static float niceInterval(float range, int count) {
        double raw = range / count;
        if (!(raw > 0)) return 0f;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double digit = raw / magnitude;
        double nice = digit <= 1 ? 1 : digit <= 2 ? 2 : digit <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }
}
