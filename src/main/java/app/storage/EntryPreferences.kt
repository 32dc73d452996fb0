/*
 * Opens the encrypted preferences file "lorriro_entry_pref". Keys are encrypted with AES-256 SIV
 * and values with AES-256 GCM, under a master key that is created on first use.
 */
package app.storage

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class EntryPreferences(context: Context) {

    val prefs = EncryptedSharedPreferences.create(
            "lorriro_entry_pref",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}
