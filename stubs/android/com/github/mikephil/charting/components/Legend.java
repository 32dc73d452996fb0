// Stand-in for MPAndroidChart's Legend (MPAndroidChart is not served): whether the chart lists its
// series' labels and colours under the chart.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
