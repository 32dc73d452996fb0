package com.lorriro.rest.model.timeline.datapoint.sleep;

import json.JsonFieldName;

/**
 * Sleep card payload; the graph comes from the sleep_graph field.
 */
public class DataPointSleepData {

    @JsonFieldName("sleep_graph")
    public GraphMetric sleepGraph;

    public GraphMetric getSleepGraph() {
        return sleepGraph;
    }
}
