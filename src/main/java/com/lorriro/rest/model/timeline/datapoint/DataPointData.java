/*
 * Carries one data point card: format, tracker, timestamp and a map of metric entries as Gson
 * parsed them, plus optional path values set later. getMetricValueUnits pulls a value and units
 * out of one metric entry without failing on bad shapes. validate requires a dataformat and at
 * least one metric.
 */
package com.lorriro.rest.model.timeline.datapoint;

import com.google.gson.internal.LinkedTreeMap;
import com.lorriro.rest.model.InvalidModelException;
import com.lorriro.rest.model.logdata.GenericMetricValue;
import com.lorriro.rest.model.timeline.Content;

import java.util.HashMap;
import java.util.Map;

public class DataPointData implements Content {
    private static final String UNITS = "units";
    private static final String VALUE = "value";

    private String id;
    private String dataformat;
    private String timestamp;
    private String tracker;
    private PathValues pathValues;
    /**
     * Starts empty, so lookups and the size check in validate work when the JSON has no metrics
     * key; setMetrics replaces the whole map.
     */
    private Map<String, Object> metrics = new HashMap<>();

    public String getDataformat() {
        return dataformat;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null when metricType has no entry or the entry has the wrong shape. For example
     * {"value": 72, "units": "bpm"} gives value 72 and units "bpm", and {"value": 72} gives units
     * "".
     */
    public GenericMetricValue getMetricValueUnits(String metricType) {
        final Object objValue = metrics.get(metricType);
        if (objValue == null) {
            return null;
        } else {
            try {
                // Generic types are erased, so only the raw LinkedTreeMap cast is checked here.
                // Gson parses JSON objects inside a Map<String, Object> as LinkedTreeMap.
                final LinkedTreeMap<String, Object> ltm = (LinkedTreeMap<String, Object>) objValue;
                final Object value = ltm.get(VALUE);
                // Defaults to "" so callers always get non-null units.
                String units = "";
                if (ltm.get(UNITS) != null) {
                    units = (String) ltm.get(UNITS);
                }
                return new GenericMetricValue(value, units);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public Map<String, Object> getMetrics() {
        return metrics;
    }

    public PathValues getPathValues() {
        return pathValues;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTracker() {
        return tracker;
    }

    public void setMetrics(Map<String, Object> metrics) {
        this.metrics = metrics;
    }

    public void setPathValues(PathValues pathValues) {
        this.pathValues = pathValues;
    }

    @Override
    public void validate(String category) throws InvalidModelException {
        if (dataformat == null) {
            throw new InvalidModelException("dataformat is null");
        }
        // A map that only holds keys with null values still passes, since only the entry count is
        // checked.
        if (metrics.size() == 0) {
            throw new InvalidModelException("there are no metrics");
        }
    }
}
