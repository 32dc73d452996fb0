/*
 * Bundles the context, attestation client, optional API key and preferences that the entry checks
 * use. slowCheckNeeded is set once an attestation passes.
 */
package com.lorriro.managers.global

import android.content.Context
import app.storage.EntryPreferences
import com.lorriro.feature.safetynet.SafetyNetClientWrapper

class SafetyNetManager(
    val context: Context,
    val safetyNetClientWrapper: SafetyNetClientWrapper,
    val safetyNetManagerConfig: ApiKey,
    val entryPointPreferences: EntryPreferences
) {

  @Volatile
  var slowCheckNeeded = false

  class ApiKey(val apiKey: String?)
  class IncompatibleDevice : Throwable()
}
