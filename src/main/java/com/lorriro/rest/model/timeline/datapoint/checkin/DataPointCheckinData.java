/*
 * Extracts a check-in's place name and location from two metric entries of a DataPointData. The
 * name entry checkin_location_name is required, and the result is null without it. The location
 * comes from the "value" map of checkin_location. Any failure while reading them is logged, and
 * null is returned instead of a partly built object.
 */
package com.lorriro.rest.model.timeline.datapoint.checkin;

import com.google.gson.internal.LinkedTreeMap;
import com.lorriro.rest.model.datapoints.metrics.location.Location;
import com.lorriro.rest.model.timeline.datapoint.DataPointData;

import logging.Logger;

public class DataPointCheckinData {
    public static final String CHECKIN_LOCATION_NAME = "checkin_location_name";
    public static final String CHECKIN_LOCATION = "checkin_location";
    public static final String VALUE = "value";

    private String locationName;
    private Location location;

    public DataPointCheckinData(String locationName, Location location) {
        this.locationName = locationName;
        this.location = location;
    }

    public static DataPointCheckinData extractFrom(DataPointData dpd) {
        // Also guards against setMetrics having stored a null map.
        if (dpd != null && dpd.getMetrics() != null) {
            LinkedTreeMap<String, Object> locationNameMetric = (LinkedTreeMap<String, Object>) dpd.getMetrics().get(CHECKIN_LOCATION_NAME);
            // The name entry decides whether this is a check-in at all; the location entry is only
            // read after it is found.
            if (locationNameMetric == null) {
                return null;
            } else {
                DataPointCheckinData dpcd = null;
                try {
                    // A null name gives a null name, but the object is still built.
                    String locationName = (String) locationNameMetric.get(VALUE);
                    // A missing checkin_location entry makes the next line throw
                    // NullPointerException, which the catch turns into a logged null result.
                    LinkedTreeMap<String, Object> locationValueMetric = (LinkedTreeMap<String, Object>) dpd.getMetrics().get(CHECKIN_LOCATION);
                    Location location = Location.getLocationFromMap((LinkedTreeMap<String, Object>) locationValueMetric.get(VALUE));

                    dpcd = new DataPointCheckinData(locationName, location);
                } catch (Exception ex) {
                    Logger.error("Error parsing checkin data: %s", ex.getMessage());
                }
                // Still null if the try block threw before the constructor ran.
                return dpcd;
            }
        }
        return null;
    }

    public Location getLocation() {
        return location;
    }

    public String getLocationName() {
        return locationName;
    }
}
