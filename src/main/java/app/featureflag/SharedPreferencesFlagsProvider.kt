/*
 * Backs flags with the app's default SharedPreferences: a flag reads as the boolean stored under
 * its key, or as its default when nothing is stored.
 */
package app.featureflag

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

public class SharedPreferencesFlagsProvider(applicationContext: Context) : FlagsProvider {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
    override fun isEnabled(featureFlag: PreferenceItem): Boolean {
        return preferences.getBoolean(featureFlag.key, featureFlag.defaultValue)
    }

    override val order: Int = 0
    /**
     * Every flag counts as available from this provider.
     */
    override fun isAvailable(featureFlag: PreferenceItem): Boolean = true

    /** Stores the flag's local value (the labs screen's switch). */
    fun setEnabled(featureFlag: PreferenceItem, enabled: Boolean) {
        // apply() updates the in-memory value at once and writes to disk later, so a following
        // isEnabled already sees the new value.
        preferences.edit().putBoolean(featureFlag.key, enabled).apply()
    }
}
