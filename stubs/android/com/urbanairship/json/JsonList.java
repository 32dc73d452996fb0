package com.urbanairship.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Urban Airship's JsonList (the Airship push SDK is not served): a JSON array.
 */
public class JsonList implements Iterable<JsonValue> {
    private final List<JsonValue> list;

    public JsonList(List<JsonValue> list) {
        this.list = list;
    }

    /** A copy of the values, which the caller may change. */
    public ArrayList<JsonValue> getList() {
        return new ArrayList<>(list);
    }

    @Override
    public Iterator<JsonValue> iterator() {
        return list.iterator();
    }

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("[");
        for (JsonValue value : list) {
            json.append(json.length() > 1 ? "," : "").append(value);
        }
        return json.append(']').toString();
    }
}
