package com.lorriro.utils

import app.activity.ActivityTransitions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import com.lorriro.LorriroApp
import app.di.AppComponentImpl
import logging.Logger
import app.storage.ConfigurationPreferences

class BootUpReceiver : BroadcastReceiver() {

    lateinit var managerPreferences: ConfigurationPreferences

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) {
            return
        }

        managerPreferences =
            (LorriroApp.instance.component as AppComponentImpl).createManagerPreferences()

        Logger.info("Device booted")
        if (!managerPreferences.onboardingPreferences.sharedPreferences.getBoolean(
                "deviceSensorsTracking"
                , false
            )
        ) {
            return
        }
        Logger.info("Saving device booted info")
        managerPreferences.onboardingPreferences.sharedPreferences.edit {
            putBoolean("didRebootEventHappen", true)
        }

        ActivityTransitions.requestActivityTransitions(context, null, null)
    }

}
