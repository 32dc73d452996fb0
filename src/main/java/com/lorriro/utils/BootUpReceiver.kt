/*
 * On a boot-completed broadcast, it checks whether device sensor tracking is enabled in the
 * encrypted onboarding preferences. If so, it records that a reboot happened and registers walking
 * activity-transition updates again through ActivityTrackReceiver, attaching success and failure
 * handlers to the returned task. Other broadcast actions are ignored.
 */
package com.lorriro.utils

import com.lorriro.feature.tracker.phone.connect.ActivityTrackReceiver
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import com.lorriro.LorriroApp
import app.di.AppComponentImpl
import logging.Logger
import app.storage.ConfigurationPreferences
import cyverex.ActivityRecognitionErrorHandler
import cyverex.ActivityRecognitionSuccessHandler

class BootUpReceiver : BroadcastReceiver() {

    lateinit var managerPreferences: ConfigurationPreferences

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) {
            return
        }

        // Read from the application's component, and only after the action check has passed.
        managerPreferences =
            (LorriroApp.instance.component as AppComponentImpl).configurationPreferences()

        Logger.info("Device booted")
        // An unset flag counts as false, so the reboot marker is only written for devices that
        // turned tracking on.
        if (!managerPreferences.onboardingPreferences.encryptedPrefs.getBoolean(
                "deviceSensorsTracking"
                , false
            )
        ) {
            return
        }
        Logger.info("Saving device booted info")
        // The core-ktx edit block applies the change without committing it synchronously.
        managerPreferences.onboardingPreferences.encryptedPrefs.edit {
            putBoolean("didRebootEventHappen", true)
        }

        requestActivityTransitions(context)
    }

    /**
     * Walking's start and end reach ActivityTrackReceiver again (app/activity/ActivityTransitions'
     * requestActivityTransitions kind, written back here: that R8-merged class stays out).
     */
    private fun requestActivityTransitions(context: Context) {
        ActivityTrackReceiver.requestWalkingTransitions(context)
            .addOnSuccessListener(ActivityRecognitionSuccessHandler(null, 0))
            .addOnFailureListener(ActivityRecognitionErrorHandler(null, 0))
    }
}
