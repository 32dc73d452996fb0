/*
 * Gives access to one app-private preferences file through the public prefs field.
 */
package app.debug

import android.content.Context
import android.content.SharedPreferences

/**
 * Wrapper around the DEBUG_CONFIG_PREF_FILE SharedPreferences
 */
class DebugConfigPrefs(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("DEBUG_CONFIG_PREF_FILE", Context.MODE_PRIVATE)
}
