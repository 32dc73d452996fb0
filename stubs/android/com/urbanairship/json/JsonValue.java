package com.urbanairship.json;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Urban Airship's JsonValue (the Airship push SDK is not served): a JSON value, that
 * is null, a string, number or boolean, a {@link JsonList} or a {@link JsonMap}. toString gives its
 * JSON text.
 */
public class JsonValue {
    public static final JsonValue NULL = new JsonValue(null);

    private final Object value;

    private JsonValue(Object value) {
        this.value = value;
    }

    /** Lists and maps become a JsonList and a JsonMap of wrapped values; other objects their text. */
    public static JsonValue wrap(Object object) {
        if (object == null) {
            return NULL;
        }
        if (object instanceof JsonValue) {
            return (JsonValue) object;
        }
        if (object instanceof JsonSerializable) {
            return ((JsonSerializable) object).toJsonValue();
        }
        if (object instanceof String || object instanceof Number || object instanceof Boolean
                || object instanceof JsonList || object instanceof JsonMap) {
            return new JsonValue(object);
        }
        if (object instanceof Collection) {
            List<JsonValue> list = new ArrayList<>();
            for (Object item : (Collection<?>) object) {
                list.add(wrap(item));
            }
            return new JsonValue(new JsonList(list));
        }
        if (object instanceof Map) {
            Map<String, JsonValue> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                map.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
            return new JsonValue(new JsonMap(map));
        }
        return new JsonValue(object.toString());
    }

    /** The value that a JSON text reads as; JSON null for a null text. */
    public static JsonValue parseString(String json) throws org.json.JSONException {
        return json == null ? NULL : fromJson(new org.json.JSONTokener(json).nextValue());
    }

    private static JsonValue fromJson(Object json) throws org.json.JSONException {
        if (json instanceof org.json.JSONArray) {
            List<JsonValue> list = new ArrayList<>();
            for (int i = 0; i < ((org.json.JSONArray) json).length(); i++) {
                list.add(fromJson(((org.json.JSONArray) json).get(i)));
            }
            return new JsonValue(new JsonList(list));
        }
        if (json instanceof JSONObject) {
            Map<String, JsonValue> map = new LinkedHashMap<>();
            java.util.Iterator<String> keys = ((JSONObject) json).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return new JsonValue(new JsonMap(map));
        }
        return json == JSONObject.NULL ? NULL : new JsonValue(json);
    }

    public boolean isNull() {
        return value == null;
    }

    /** The list, or an empty one when this is no list. */
    public JsonList optList() {
        return value instanceof JsonList ? (JsonList) value : new JsonList(new ArrayList<>());
    }

    /** The map, or an empty one when this is no map. */
    public JsonMap optMap() {
        return value instanceof JsonMap ? (JsonMap) value : new JsonMap(new LinkedHashMap<>());
    }

    public int getInt(int defaultValue) {
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    /** The string, or null when this is no string. */
    public String getString() {
        return value instanceof String ? (String) value : null;
    }

    @Override
    public String toString() {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
