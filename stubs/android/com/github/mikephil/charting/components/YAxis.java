// Stand-in for MPAndroidChart's YAxis (MPAndroidChart is not served): a vertical axis on the left
// or right side; unless the code fixes an end, it leaves a tenth of the data's range free above
// and below the values, and labels about six round values.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency side;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    @Override
    protected float spaceBelow(float range) {
        return range * 0.1f;
    }

    @Override
    protected float spaceAbove(float range) {
        return range * 0.1f;
    }

    @Override
    protected float labelInterval(float range) {
        return niceInterval(range, 6);
    }
}
