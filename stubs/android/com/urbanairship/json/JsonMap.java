package com.urbanairship.json;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for Urban Airship's JsonMap (the Airship push SDK is not served): a JSON object.
 */
public class JsonMap {
    private final Map<String, JsonValue> map;

    public JsonMap(Map<String, JsonValue> map) {
        this.map = map;
    }

    /** The value under the key; JSON null when there is none. */
    public JsonValue get(String key) {
        JsonValue value = map.get(key);
        return value == null ? JsonValue.NULL : value;
    }

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, JsonValue> entry : map.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append(JSONObject.quote(entry.getKey()))
                    .append(':').append(entry.getValue());
        }
        return json.append('}').toString();
    }
}
