/*
 * Keeps a single profile under one fixed key, stored as JSON through Gson. It opens a plain file
 * and an encrypted file under the same file name.
 */
package app.model

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import com.google.gson.Gson as GsonProvider
import com.lorriro.rest.model.me.UserProfile
import logging.Logger
import androidx.security.crypto.MasterKeys

/**
 * Stores the signed-in user's profile in encrypted preferences; the plain preferences
 * file is only cleaned up when the encrypted one cannot be accessed.
 */
class LoginPreferences(context: Context, private val gson: GsonProvider) {

    private val plainPreferences: SharedPreferences = context.getSharedPreferences(PREF_FILE_NAME,
        Context.MODE_PRIVATE)
    /**
     * Key names are encrypted with AES256-SIV, which is deterministic, so a given name always maps
     * to the same entry. Values use AES256-GCM under a master key from the Android keystore.
     */
    private val securePreferences = EncryptedSharedPreferences.create(
        PREF_FILE_NAME,
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    var userProfile: UserProfile?
        get() {
            // Returns null when no profile has been stored.
            return securePreferences.getString(KEY_USER_PROFILE, null)
                ?.run { gson.fromJson(this, UserProfile::class.java) }
        }
        set(value) {
            // A null profile writes null, and the empty string is used only when toJson returns
            // null.
            securePreferences.edit().putString(KEY_USER_PROFILE, value?.run { gson.toJson(value) ?: "" }).apply()
        }

    fun clear() {
        try {
            securePreferences.edit().clear().apply()
        } catch (exception: SecurityException) {
            // If the encrypted file cannot be cleared, only the profile key in the plain file is
            // removed.
            plainPreferences.edit().remove(KEY_USER_PROFILE).apply()
            Logger.log("security migration exception")
        }
    }

    companion object {
        private const val PREF_FILE_NAME = "lorriro_login_pref"
        private const val KEY_USER_PROFILE = "key_user_profile"
    }
}
