// Stand-in for MPAndroidChart's LineData (MPAndroidChart is not served): the line series of a
// line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<ILineDataSet> dataSets) {
        super(asLineDataSets(dataSets));
    }

    private static List<LineDataSet> asLineDataSets(List<ILineDataSet> dataSets) {
        List<LineDataSet> sets = new ArrayList<>();
        for (ILineDataSet set : dataSets) sets.add((LineDataSet) set);
        return sets;
    }
}
