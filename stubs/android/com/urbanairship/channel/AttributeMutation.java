package com.urbanairship.channel;

import java.util.Map;

/**
 * Stand-in for Urban Airship's attribute mutation (the Airship push SDK is not served): one
 * attribute set, or removed when the value is null, at a time.
 */
public class AttributeMutation {
    public final String name;
    public final Object value;
    public final long timestamp;

    public AttributeMutation(String name, Object value, long timestamp) {
        this.name = name;
        this.value = value;
        this.timestamp = timestamp;
    }

    void apply(Map<String, Object> attributes) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }
}
