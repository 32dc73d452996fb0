/*
 * Persists the access token as JSON in encrypted preferences and reads it back to build the Bearer
 * header. It also holds two atomic flags that coordinate token refresh between threads.
 */
package com.lorriro.rest.model.auth

import com.lorriro.rest.model.multiregion.Region
import java.util.concurrent.atomic.AtomicBoolean
import json.JsonHelper
import app.storage.ConfigurationPreferences

open class UserAuth(
    private val preferences: ConfigurationPreferences
) {
    private val refreshing: AtomicBoolean = AtomicBoolean(false)
    private val tokenJustUpdated: AtomicBoolean = AtomicBoolean(false)

    open fun getAccessToken(): AccessToken? {
        return try {
            val json = preferences.onboardingPreferences.encryptedPrefs.getString(
                "accessToken", "") ?: ""
            // Any exception while reading or parsing yields null, so isAvailable treats a corrupt
            // stored token the same as a missing one.
            JsonHelper.getInstance().fromJson(json, AccessToken::class.java)
        } catch (ignored: Exception) {
            null
        }
    }

    open fun isAvailable(): Boolean {
        return getAccessToken() != null
    }

    open fun isRefreshing(): Boolean {
        return refreshing.get()
    }

    open fun saveRegion(region: Region) {
        preferences.saveRegion(region)
    }

    open fun setAccessToken(newAccessToken: AccessToken?) {
        if (newAccessToken != null) {
            val accessTokenJson = JsonHelper.getInstance().toJson(newAccessToken)
            val editor = preferences.onboardingPreferences.encryptedPrefs.edit()
            editor.putString("accessToken", accessTokenJson)
            // commit writes synchronously before the flag is raised, so a retry that follows reads
            // the new token.
            editor.commit()
            // Set on each save; the next 401 handler reads it once (tokenJustUpdated) and clears it.
            tokenJustUpdated.set(true)
        } else {
            // Clearing uses asynchronous apply and leaves tokenJustUpdated untouched.
            val editor = preferences.onboardingPreferences.encryptedPrefs.edit()
            editor.remove("accessToken")
            editor.apply()
        }
    }

    open fun setRefreshing(refreshing: Boolean) {
        // Flips only from the opposite state, so repeating the current value changes nothing.
        this.refreshing.compareAndSet(!refreshing, refreshing)
    }

    /** True once after each save: that 401 retries with the saved token; the next one refreshes. */
    open fun tokenJustUpdated(): Boolean {
        // getAndSet clears the flag atomically, so two concurrent callers cannot both see true.
        return tokenJustUpdated.getAndSet(false)
    }

    /**
     * Synchronized on this instance; gives "Bearer abc" for a stored token abc, and an empty
     * string when no token is stored or it cannot be parsed.
     */
    @Synchronized
    open fun useHeaderAccessToken(): String {
        val accessToken = getAccessToken()
        return if (accessToken != null) {
            "Bearer ${accessToken.accessToken}"
        } else {
            ""
        }
    }

}
