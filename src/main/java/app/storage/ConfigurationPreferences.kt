/*
 * Reads and writes app settings in two stores. Boolean flags, the sensor sync time and the
 * skip-steps switch go to the encrypted store owned by OnboardingPreferences. The chosen region is
 * written as JSON into the network preferences.
 */
package app.storage

import android.content.Context
import app.challenge2.PreferencesUtils
import app.config.AppConfig
import app.endpoint.NetworkPreferences
import com.lorriro.rest.model.multiregion.Region
import org.threeten.bp.ZonedDateTime

class ConfigurationPreferences(
        context: Context,
        configuration: AppConfig,
        private val networkPreferences: NetworkPreferences) {

    val onboardingPreferences = OnboardingPreferences(context, configuration)

    /**
     * Reads a boolean flag from the encrypted preferences.
     */
    fun getFlag(key: String): Boolean {
        // A key that was never written reads as false.
        return onboardingPreferences.encryptedPrefs.getBoolean(key, false)
    }

    fun saveRegion(region: Region) {
        // The region is stored as Gson JSON under "key_region_config". apply() makes the new value
        // visible in memory at once, but the disk write may finish later.
        networkPreferences.preferences
                .edit().putString(
                        "key_region_config",
                        networkPreferences.gson.toJson(region)
                ).apply()
    }

    fun putFlag(key: String, value: Boolean) {
        PreferencesUtils.putBooleanPreference(onboardingPreferences.encryptedPrefs, "editor", key, value)
    }

    fun saveDeviceSensorsSyncTime(time: ZonedDateTime?) {
        val editor = onboardingPreferences.encryptedPrefs.edit()
        // A non-null time is stored as ZonedDateTime.toString text; a null time is passed through
        // as a null string.
        editor.putString("lastDeviceSensorsSyncTimestamp", time?.toString())
        editor.apply()
    }

    /**
     * This uses the same write path as putFlag, so getFlag("shouldSkipLastSteps") reads this value
     * back.
     */
    fun setShouldSkipLastSteps(shouldSkipLastSteps: Boolean) {
        PreferencesUtils.putBooleanPreference(
                onboardingPreferences.encryptedPrefs,
                "editor",
                "shouldSkipLastSteps",
                shouldSkipLastSteps
        )

    }
}
