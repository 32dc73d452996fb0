// Stand-in for MPAndroidChart's IndexAxisValueFormatter (MPAndroidChart is not served): the label
// of an x position is the given text at that index; positions between indexes or outside the
// list get none.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter extends ValueFormatter {
    private final List<String> values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = new ArrayList<>(values);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= values.size() || index != (int) value) return "";
        String label = values.get(index);
        return label == null ? "" : label;
    }
}
