package com.urbanairship;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.json.JsonValue;

/**
 * Stand-in for Urban Airship's PreferenceDataStore (the Airship push SDK is not served): Airship's
 * own key-value store, here a private SharedPreferences file holding each value as its JSON text.
 */
public class PreferenceDataStore {
    private final SharedPreferences preferences;

    public PreferenceDataStore(Context context) {
        preferences = context.getSharedPreferences("com.urbanairship.preferences", Context.MODE_PRIVATE);
    }

    /** The stored value; JSON null when the key holds none or its text can't be read. */
    public JsonValue getJsonValue(String key) {
        try {
            return JsonValue.parseString(preferences.getString(key, null));
        } catch (org.json.JSONException e) {
            Logger.error(e, "Unable to parse preference value: %s", key);
            return JsonValue.NULL;
        }
    }

    public void put(String key, JsonValue value) {
        preferences.edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
