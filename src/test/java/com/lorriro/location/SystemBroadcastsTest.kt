/*
 * Drives the app's system broadcast receivers under Robolectric and checks what reaches the server
 * or the preferences. A zone change with a new device zone updates the profile's zone on the
 * server. A zone equal to the stored profile's zone, or a date change, sends nothing. A boot
 * completion sets the reboot flag and registers walking transitions only once phone sensor
 * tracking is on. Each test starts the main screen first and then sends its broadcast. restoreZone
 * resets both the JVM default zone and the server's zone after every test.
 */
package com.lorriro.location

import android.content.Intent
import app.di.AppComponentImpl
import com.lorriro.LorriroApp
import com.lorriro.feature.tracker.phone.connect.ActivityTrackReceiver
import com.lorriro.tracking.StepsTrackerHelper
import com.lorriro.ui.init.AppStart
import gmsdevice.PlayServicesDevice
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.OnboardingUsers

/** The system broadcasts the manifest registers: a change of time zone, the phone's start-up. */
@RunWith(RobolectricTestRunner::class)
class SystemBroadcastsTest : AppStart() {

    /**
     * Captured when the test instance is built, before any test changes the default, so
     * restoreZone can put it back.
     */
    private val deviceZone = TimeZone.getDefault()

    @After
    fun restoreZone() {
        TimeZone.setDefault(deviceZone)
        // The server's zone is reset as well, because these tests change it both through the app
        // and directly.
        OnboardingUsers.set(server, "alex@example.com", "timezone", "Europe/London")
    }

    private fun broadcast(action: String) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(action))
        // sendBroadcast only queues delivery; idling lets the receivers run before the caller
        // asserts.
        idle()
    }

    private fun serverZone(email: String) = OnboardingUsers.get(server, email, "timezone").asString

    @Test
    fun aTimeZoneChangeUpdatesTheProfilesZoneOnTheServer() {
        startMainScreen("alex@example.com")
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        broadcast(Intent.ACTION_TIMEZONE_CHANGED)
        // The upload runs asynchronously, so the server is polled until the new zone arrives.
        runUntil { serverZone("alex@example.com") == "Asia/Tokyo" }
        assertEquals("Asia/Tokyo", serverZone("alex@example.com"))
    }

    @Test
    fun theProfilesOwnZoneAndOtherBroadcastsSendNothing() {
        startMainScreen("alex@example.com")
        // start-up sends the device's zone to the server; the profile the app keeps holds the zone it was loaded with
        runUntil { serverZone("alex@example.com") == TimeZone.getDefault().id }
        // The zone held in the session's profile is read so that the device can be set to exactly
        // that zone below.
        val stored = ((RuntimeEnvironment.getApplication() as LorriroApp).component() as AppComponentImpl).sessionManager().getStoredProfile()!!.timezone
        // Putting a third zone on the server makes any upload visible, since a send would
        // overwrite it.
        OnboardingUsers.set(server, "alex@example.com", "timezone", "America/Chicago")
        TimeZone.setDefault(TimeZone.getTimeZone(stored))
        // The device zone now equals the stored profile's zone, so this zone change is expected to
        // send nothing.
        broadcast(Intent.ACTION_TIMEZONE_CHANGED)
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        // A date change while the device zone differs is also expected to leave the server alone.
        broadcast(Intent.ACTION_DATE_CHANGED)
        // The absence of a send can't be polled for, so a fixed wait gives any upload time to land
        // before the check.
        Thread.sleep(1500)
        assertEquals("America/Chicago", serverZone("alex@example.com"))
    }

    @Test
    fun aRestartWhileThePhoneCountsStepsStartsTheCountAfreshAndRegistersWalkingsTransitionsAgain() {
        startMainScreen()
        val component = (RuntimeEnvironment.getApplication() as LorriroApp).component() as AppComponentImpl
        val prefs = component.configurationPreferences().onboardingPreferences.encryptedPrefs
        broadcast(Intent.ACTION_BOOT_COMPLETED)
        // With sensor tracking still off, the boot sets no reboot flag and requests no
        // transitions.
        assertFalse(prefs.getBoolean(StepsTrackerHelper.KEY_REBOOTED, false))
        assertTrue(PlayServicesDevice.transitionRequests.isEmpty())
        // commit writes synchronously, so the flag is in place before the next broadcast reads it.
        prefs.edit().putBoolean("deviceSensorsTracking", true).commit()
        broadcast(Intent.ACTION_BOOT_COMPLETED)
        assertTrue(prefs.getBoolean(StepsTrackerHelper.KEY_REBOOTED, false))
        // Play services tells the step receiver of walking's start and end again
        val app = RuntimeEnvironment.getApplication()
        // Exactly one transition registration is expected, keyed by the receiver's own pending
        // intent.
        assertEquals(listOf(ActivityTrackReceiver.createActivityPendingIntent(app)), PlayServicesDevice.transitionRequests.keys.toList())
    }
}
