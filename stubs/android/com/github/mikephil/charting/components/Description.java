// Stand-in for MPAndroidChart's Description (MPAndroidChart is not served): the text drawn in a
// chart's corner; a chart given none draws no description.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
