// Stand-in for MPAndroidChart's ILineDataSet (MPAndroidChart is not served): the type LineData
// takes its series as; LineDataSet is the one implementation.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
