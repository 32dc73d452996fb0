/*
 * Sends the device's new default time zone to the server when the system reports a time zone
 * change. Each broadcast fills the lateinit fields from the app component before they are read.
 * The update runs only when a stored profile exists, user auth is available and the profile's zone
 * id differs from the system zone id.
 */
package com.lorriro.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import api.ReferenceDataLoader
import api.SchedulerProvider
import app.challenge3.ErrorReporter
import app.di.AppComponentImpl
import app.model.SessionManager
import io.reactivex.internal.functions.Functions
import com.lorriro.LorriroApp
import com.lorriro.rest.model.auth.UserAuth
import io.reactivex.Scheduler
import org.threeten.bp.ZoneId

class TimezoneReceiver : BroadcastReceiver() {
    private lateinit var ioScheduler: Scheduler
    private lateinit var loginManager: SessionManager
    private lateinit var restClientForInit: ReferenceDataLoader
    private lateinit var userAuth: UserAuth

    override fun onReceive(context: Context, intent: Intent) {
        // The `as` cast throws ClassCastException if the component is any other implementation.
        val component = LorriroApp.instance.component as AppComponentImpl

        userAuth = component.userAuth()
        loginManager = component.sessionManager()
        restClientForInit = component.referenceDataLoader()
        ioScheduler = SchedulerProvider.provideInstance()

        if (Intent.ACTION_TIMEZONE_CHANGED == intent.action) {
            // Without a stored profile there is nothing to compare against, so the broadcast is
            // dropped.
            val userProfile = loginManager.getStoredProfile() ?: return
            if (userAuth.isAvailable()) {
                val zone = ZoneId.systemDefault()
                // Only push the new zone when it differs from the one stored on the profile
                if (userProfile.timezone != zone.id) {
                    // The subscription is not kept. Completion does nothing, and errors go to
                    // ErrorReporter.TIMEZONE_UPDATE.
                    restClientForInit.updateTimeZone(zone)
                        .subscribeOn(ioScheduler)
                        .observeOn(ioScheduler)
                        .subscribe(Functions.EMPTY_ACTION, ErrorReporter.TIMEZONE_UPDATE)
                }
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
