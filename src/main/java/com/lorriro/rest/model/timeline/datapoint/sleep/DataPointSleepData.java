/*
 * Gson-bound holder for a sleep graph read from the sleep_graph key.
 */
package com.lorriro.rest.model.timeline.datapoint.sleep;

import com.google.gson.annotations.SerializedName;

public class DataPointSleepData {

    @SerializedName("sleep_graph")
    public GraphMetric sleepGraph;

    public GraphMetric getSleepGraph() {
        return sleepGraph;
    }
}
