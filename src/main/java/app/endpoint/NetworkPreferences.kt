/*
 * Loads the saved region configuration from an encrypted preferences file. The region is stored as
 * JSON text and rebuilt into a Region with Gson.
 */
package app.endpoint

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.gson.Gson as GsonProvider
import com.lorriro.rest.model.multiregion.Region

class NetworkPreferences(context: Context,
                         val gson: GsonProvider) {
    val preferences: SharedPreferences

    init {
        // The master key is created in the Android keystore on first use and reused afterwards.
        // Both preference keys and values are encrypted.
        preferences = EncryptedSharedPreferences.create(
            "lorriro_network_pref",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Returns null when no region has been saved under the key, which lets EndpointSelector fall
     * back to its defaults.
     */
    fun getRegion(): Region? =
        preferences.getString("key_region_config", null)
            ?.let{ gson.fromJson(it, Region::class.java) }
            ?.let { Region::class.java.cast(it) }

}
