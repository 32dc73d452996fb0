/*
 * Fluent builder for a record of metric values with a timestamp, timezone, dataformat and tracker.
 * Each with* method sets one field and returns the same instance for chaining. withManualTracker
 * fixes the tracker to the manual-input id.
 */
package com.lorriro.rest.model.logdata;

import com.google.gson.internal.LinkedTreeMap;
import com.lorriro.rest.model.trackers.TrackerIds;

import java.util.Map;

import org.threeten.bp.ZonedDateTime;

import com.google.gson.annotations.SerializedName;

public class EditInputRecord {

    private ZonedDateTime timestamp;
    private String timezone;
    private String dataformat;

    private String tracker;

    public Map<String, Object> getMetrics() {
        return metrics;
    }

    /**
     * getMetrics returns this map itself, so entries callers put there become part of the record.
     * Gson's LinkedTreeMap keeps insertion order.
     */
    @SerializedName("metrics")
    private Map<String, Object> metrics = new LinkedTreeMap<>();

    public EditInputRecord withDataformat(final String dataformat) {
        this.dataformat = dataformat;
        return this;
    }

    public EditInputRecord withManualTracker() {
        this.tracker = TrackerIds.MANUAL_INPUT.getId();
        return this;
    }

    public EditInputRecord withTimestamp(final ZonedDateTime timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public EditInputRecord withTimezone(final String timezone) {
        this.timezone = timezone;
        return this;
    }
}
