package com.samsung.android.sdk.healthdata;

import android.content.ContentValues;

/**
 * Stand-in for the Samsung Health SDK's health data record (the SDK is not served): a record's
 * values by property name. Missing numbers read as zero.
 */
public class HealthData {
    private final ContentValues values = new ContentValues();

    public HealthData() {
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.getAsString(key);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public float getFloat(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public double getDouble(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    /** The record's values, which the app's logging walks key by key. */
    public ContentValues getContentValues() {
        return values;
    }

    Object get(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return "HealthData" + values;
    }
}
