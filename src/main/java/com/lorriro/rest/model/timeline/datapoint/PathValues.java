/*
 * Builds a list of Location points from the "path" metric of a DataPointData. extractFrom reads
 * the entry's "value" list and converts each map with Location.getLocationFromMap, dropping
 * entries it cannot parse. It returns null instead of an empty PathValues, so a non-null result
 * from extractFrom holds at least one location.
 */
package com.lorriro.rest.model.timeline.datapoint;

import com.google.gson.internal.LinkedTreeMap;
import com.lorriro.rest.model.datapoints.metrics.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PathValues {
    private static final String VALUE = "value";
    public static final String PATH_METRIC_ID = "path";

    private List<Location> locations;

    public PathValues(List<Location> locations) {
        this.locations = locations;
    }

    public static PathValues extractFrom(DataPointData dpd) {
        if (dpd == null) {
            return null;
        }
        // A "path" entry that is not a LinkedTreeMap throws ClassCastException to the caller;
        // nothing here catches it.
        LinkedTreeMap<String, Object> pathDataMap = (LinkedTreeMap<String, Object>) dpd.getMetrics().get(PATH_METRIC_ID);

        if (pathDataMap == null) {
            return null;
        }

        List<Map> pathMapArray;
        pathMapArray = (List<Map>) pathDataMap.get(VALUE);
        if (pathMapArray == null) {
            return null;
        }

        List<Location> locations = new ArrayList<>();
        // Example: a value list of three maps where one cannot be parsed gives two locations.
        for (Map locationMap : pathMapArray) {
            Location l = Location.getLocationFromMap(locationMap);
            if (l != null) {
                locations.add(l);
            }
        }

        // An all-unparseable or empty list returns null, like a missing key.
        if (!locations.isEmpty()) {
            return new PathValues(locations);
        }

        return null;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
