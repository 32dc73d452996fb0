/*
 * Stores one boolean under the given key and applies it, so the disk write finishes after this
 * method returns.
 */
package app.challenge2;

import android.content.SharedPreferences;

public final class PreferencesUtils {
    public static void putBooleanPreference(SharedPreferences preferences, String message, String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
