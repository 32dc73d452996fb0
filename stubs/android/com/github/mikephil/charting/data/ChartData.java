// Stand-in for MPAndroidChart's ChartData (MPAndroidChart is not served): the series of a chart
// and the bounds of their values, per axis side.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> dataSets = new ArrayList<>();

    protected ChartData(List<T> dataSets) {
        for (T set : dataSets) {
            if (set != null) this.dataSets.add(set);
        }
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    /** Every series' values stop being written beside the points. */
    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) set.setDrawValues(enabled);
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) if (set.getEntryCount() > 0) min = Math.min(min, set.getXMin());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) if (set.getEntryCount() > 0) max = Math.max(max, set.getXMax());
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    /**
     * The smallest value of the series that depend on the given side; with none on that side, the
     * other side's, so that both axes cover the data.
     */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = yBound(axis, true);
        return min == Float.MAX_VALUE ? yBound(opposite(axis), true) : min;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float max = yBound(axis, false);
        return max == -Float.MAX_VALUE ? yBound(opposite(axis), false) : max;
    }

    private float yBound(YAxis.AxisDependency axis, boolean min) {
        float bound = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getAxisDependency() != axis || set.getEntryCount() == 0) continue;
            bound = min ? Math.min(bound, set.getYMin()) : Math.max(bound, set.getYMax());
        }
        return bound;
    }

    private static YAxis.AxisDependency opposite(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;
    }
}
