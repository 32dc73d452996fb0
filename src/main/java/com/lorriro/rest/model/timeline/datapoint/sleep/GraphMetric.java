/*
 * Sleep graph values as nested integer lists; empty by default when the JSON omits value.
 */
package com.lorriro.rest.model.timeline.datapoint.sleep;

import java.util.ArrayList;
import java.util.List;

public class GraphMetric {
    private List<List<Integer>> value = new ArrayList<>();

    public List<List<Integer>> getValue() {
        return value;
    }
}
