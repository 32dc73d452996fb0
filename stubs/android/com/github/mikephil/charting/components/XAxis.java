// Stand-in for MPAndroidChart's XAxis (MPAndroidChart is not served): the horizontal axis, drawn
// at the bottom or top, its labels turned by an angle. Its labels fall on whole x positions, as
// the app's charts put one value at each index.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private float labelRotationAngle;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    /** Every index up to twelve of them, else about six labels at whole steps. */
    @Override
    protected float labelInterval(float range) {
        return range <= 12f ? 1f : (float) Math.ceil(range / 6f);
    }
}
