/*
 * Opens two preference stores: the encrypted "lorriro_app_pref" file and the plain default
 * preferences. It also builds per-challenge dismissal keys and decides whether MimeDor counts as
 * seen, which depends on the app configuration.
 */
package app.storage

import android.content.Context
import android.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.config.AppConfig

class OnboardingPreferences(
        context: Context,
        private val configuration: AppConfig) {

    val encryptedPrefs = EncryptedSharedPreferences.create(
            "lorriro_app_pref",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun dismissedChallengeKey(challengeUid: String?): String {
        // For example, uid "abc" gives "keyLastDismissedChallengeConnectTracker_abc", and a null
        // uid gives the suffix "null".
        return String.format("%s_%s", "keyLastDismissedChallengeConnectTracker", challengeUid)
    }

    fun hasSeenMimeDor(): Boolean {
        // With onboarding disabled this returns true without reading the stored flag.
        if (!configuration.isOnboardingEnabled()) {
            return true
        }

        return encryptedPrefs.getBoolean("seenMimeDor", false)
    }
}
