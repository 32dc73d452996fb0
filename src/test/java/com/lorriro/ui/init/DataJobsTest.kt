package com.lorriro.ui.init

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponentImpl
import app.featureflag.SharedPreferencesFlagsProvider
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.LorriroApp
import com.lorriro.feature.main.MainActivity
import com.lorriro.feature.target.TargetAdapter
import com.lorriro.labs.LabsFlag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ServerSettings
import com.google.gson.JsonObject
import stubserver.ServerState
import java.net.ServerSocket

/**
 * The app's stored state as a user meets it: the session through logout, a new login and a restart
 * of the app; the start-up checks' answers from the stored session, the device's attestation and an
 * unreachable config server; the labs flag choosing the challenges screen; the widgets Room keeps across a restart.
 */
@RunWith(RobolectricTestRunner::class)
class DataJobsTest : AppStart() {

    private fun component() = (RuntimeEnvironment.getApplication() as LorriroApp).component() as AppComponentImpl

    /**
     * Alex's start loads the reference data; logout clears it with the session, Sam then logs in on
     * the login screen, and after a restart of the app the launcher takes Sam straight to the main screen.
     */
    @Test
    fun logoutClearsTheCachesAndTheNextLoginSurvivesARestart() {
        startMainScreen()
        val info = component().infoStoreProvider.get()
        assertTrue(info.unitsInfo.hasData() && info.metricsInfo.hasData() && info.dataformatsInfo.hasData())

        val logout = Robolectric.buildActivity(LogoutActivity::class.java).setup().get()
        runUntil { logout.isFinishing }
        assertFalse(info.unitsInfo.hasData() || info.metricsInfo.hasData() || info.dataformatsInfo.hasData())
        assertFalse(component().sessionManager().isLoggedIn)
        assertNull(component().userAuth().getAccessToken())

        val login = logInOnTheLoginScreen("sam@example.com", "password123")
        runUntil { login.isFinishing }
        assertEquals(EntryPointActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        restartTheApp()
        assertEquals(2L, component().sessionManager().userId)
        val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        runUntil { launcher.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    /** A main screen opened once the session is gone (a link after logout): the checks answer logged-out, the sign-out runs. */
    @Test
    fun aMainScreenOpenedWithoutASessionSignsOut() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { main.isFinishing }
        assertEquals(LogoutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** The config server can't be reached: the splash tells the app couldn't start, and its OK closes the app. */
    @Test
    fun anUnreachableConfigServerStopsTheStartWithAWarning() {
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("lorriro.config.url", "http://127.0.0.1:$closedPort/")
        try {
            val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
            runUntil { ShadowDialog.getLatestDialog() != null }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(launcher.getString(R.string.init_error), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertTrue(launcher.isFinishing)
        } finally {
            System.setProperty("lorriro.config.url", server.url())
        }
    }

    /**
     * On a device with Play services that fails their integrity attestation, the signed-in user's
     * start stops at the safety warning and the failure is stored; once the device passes, the
     * next start goes on to the main screen and the stored failure is cleared.
     */
    @Test
    fun aDeviceThatFailsTheIntegrityAttestationGetsTheSafetyWarning() {
        gmsdevice.PlayServicesDevice.installed = true
        gmsdevice.PlayServicesDevice.integrity = false
        signIn()
        val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        runUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(launcher.getString(R.string.app_safety_warning), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        val entryPreferences = app.storage.EntryPreferences(launcher)
        assertTrue(entryPreferences.prefs.getBoolean("failed_safecheck", false))

        gmsdevice.PlayServicesDevice.integrity = true
        restartTheApp()
        assertEquals(MainActivity::class.java.name, shadowOf(launchSignedIn()).nextStartedActivity.component!!.className)
        assertFalse(entryPreferences.prefs.getBoolean("failed_safecheck", true))
    }

    /**
     * Sam's organisation leaves the new challenges screen off; the labs switch turns it on, and
     * back on the main screen the challenges tab opens the new screen.
     */
    @Test
    fun theLabsFlagTurnsTheNewChallengesScreenOn() {
        ServerSettings.setNewChallenges(server, "org-1", false)
        try {
            val screen = Robolectric.buildActivity(MainActivity::class.java,
                shadowOf(launchSignedIn("sam@example.com")).nextStartedActivity).setup()
            val main = screen.get()
            runUntil { main.findViewById<BottomNavigationView?>(R.id.bottomNavigationView) != null }
            // The labs screen's switch (SettingsJobsTest), while the main screen waits behind it.
            screen.pause()
            SharedPreferencesFlagsProvider(main).setEnabled(LabsFlag.NEW_CHALLENGES_FEATURE, true)
            screen.resume()
            main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_challenges
            idle()
            assertEquals(R.id.NewChallengeListFragment, mainNavHost(main).navController.currentDestination!!.id)
            screen.pause().stop().destroy()
        } finally {
            ServerSettings.setNewChallenges(server, "org-1", true)
        }
    }

    /**
     * Alex's widgets, once shown, are kept: after a restart the progress tab shows them while the
     * server can't give them. A widget gone from the server meanwhile is gone from them too.
     */
    @Test
    fun theStoredWidgetsShowAfterARestartWhenTheServerFailsThem() {
        fun progressWidgets(main: MainActivity): List<String?> {
            main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_progress
            idle()
            val list = main.findViewById<RecyclerView>(R.id.targetList)
            runUntil { (list.adapter?.itemCount ?: 0) > 0 }
            return (list.adapter as TargetAdapter).widgets.map { it.goalLabel }
        }
        assertEquals(listOf("Daily steps", "Weight", "Active minutes"), progressWidgets(startMainScreen()))
        val widgets = ServerState.list(server, "widgets")
        val minutes = synchronized(server) { widgets.first { (it as JsonObject)["id"].asInt == 3 }.also { widgets.remove(it) } }
        val shown = try { progressWidgets(startMainScreen()) } finally { synchronized(server) { widgets.add(minutes) } }
        assertEquals(listOf("Daily steps", "Weight"), shown)

        restartTheApp()
        ServerSettings.setWidgetsDown(server, true)
        try {
            val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
            runUntil { launcher.isFinishing }
            val screen = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
            runUntil { screen.get().findViewById<BottomNavigationView?>(R.id.bottomNavigationView) != null }
            assertEquals(shown.sortedBy { it }, progressWidgets(screen.get()).sortedBy { it })
            screen.pause().stop().destroy()
        } finally {
            ServerSettings.setWidgetsDown(server, false)
        }
    }
}
