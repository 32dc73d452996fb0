package com.lorriro.ui.init

import android.content.Intent
import com.lorriro.feature.main.MainActivity
import com.lorriro.LorriroApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.navigation.RestartReceiver
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.auth.SignInParts
import com.allianz.wellness.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ServerSettings

/**
 * The app as Android starts it (the manifest's LorriroApp, then the launcher), against the
 * replacement server. The server starts before the application does, so the app's address
 * settings point at it from the first request.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppStart() {

    @Test
    fun aNewUserGoesFromTheSplashToThePreOnboarding() {
        val activity = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.entryNavHostFragment) as NavHostFragment
        assertEquals(R.id.SplashFragment, host.navController.currentDestination!!.id)
        runUntil { host.navController.currentDestination!!.id != R.id.SplashFragment }
        assertEquals(R.id.MimedorFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun aServerThatNeedsANewerVersionSendsASignedInUserToForceUpdate() {
        SignInParts(RuntimeEnvironment.getApplication()).logIn("alex@example.com", "password123")
        ServerSettings.setMinimumVersion(server, 7975)
        try {
            val activity = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
            runUntil { activity.isFinishing }
            assertEquals(ForceUpdateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        } finally {
            ServerSettings.setMinimumVersion(server, 0)
        }
    }

    @Test
    fun aSignedInUserReachesTheMainScreenAndAPageIntentPicksItsTab() {
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        val launcher = launchSignedIn()
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next.putExtra("args_current_page", 4)).setup().get()
        runUntil { main.findViewById<View?>(R.id.bottomNavigationView) != null }
        idle()
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(R.id.menu_discover, bar.selectedItemId)
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        assertEquals(R.id.DiscoverFragment, host.navController.currentDestination!!.id)
        // A change of language restarts the app from the launcher (RestartReceiver ends the process).
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is RestartReceiver && it.intentFilter.hasAction(Intent.ACTION_LOCALE_CHANGED)
        })
    }

    /** A page number the main screen doesn't have (a stale link's) leaves it on the graph's start tab. */
    @Test
    fun anUnknownPageLeavesTheMainScreenOnItsFirstTab() {
        val main = startMainScreen(page = 9)
        assertEquals(R.id.menu_timeline, mainNavHost(main).navController.currentDestination!!.id)
        assertFalse(main.isFinishing)
    }

    /** After the login the launcher starts again, and its splash hands over to the main screen. */
    @Test
    fun aReturningUserLogsInWithEmailAndReachesTheMainScreen() {
        val launcher = logInOnTheLoginScreen("alex@example.com", "password123")
        runUntil { launcher.isFinishing }
        val restart = shadowOf(launcher).nextStartedActivity
        assertEquals(EntryPointActivity::class.java.name, restart.component!!.className)
        val again = Robolectric.buildActivity(EntryPointActivity::class.java, restart).setup().get()
        runUntil { again.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageOnTheLoginScreen() {
        val launcher = logInOnTheLoginScreen("alex@example.com", "not-the-password")
        runUntil { launcher.findViewById<TextView?>(R.id.snackbar_text) != null }
        assertEquals("Unable to log in with provided credentials.",
            launcher.findViewById<TextView>(R.id.snackbar_text).text.toString())
        assertFalse(launcher.isFinishing)
    }

    /** Each bottom tab whose screen is in the build opens it, as the signed-in user picks it. */
    @Test
    fun aSignedInUsersBottomTabsEachOpenTheirScreen() {
        val main = startMainScreen()
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        val host = mainNavHost(main)
        for ((tab, screen) in listOf(
                R.id.menu_plans to com.lorriro.ui.plans.PlansMainFragment::class.java,
                R.id.menu_challenges to com.lorriro.feature.newchallenge.NewChallengesListFragment::class.java,
                R.id.menu_progress to com.lorriro.feature.target.TargetFragment::class.java,
                R.id.menu_discover to com.lorriro.ui.discover.DiscoverFragment::class.java,
                R.id.menu_timeline to com.lorriro.feature.home.NewHomeFragment::class.java)) {
            bar.selectedItemId = tab
            idle()
            assertEquals(tab, bar.selectedItemId)
            assertEquals(screen, host.childFragmentManager.primaryNavigationFragment!!::class.java)
        }
    }

    @Test
    fun logoutReturnsToTheLauncher() {
        val activity = Robolectric.buildActivity(LogoutActivity::class.java).setup().get()
        // The session's clean-up runs on the IO scheduler, then the listener on the main thread.
        runUntil { activity.isFinishing }
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(EntryPointActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(EntryPointActivity.EXTRA_REBOOT, false))
    }

    /** The force-update screen's one way on: the app's store page, and the screen leaves. */
    @Test
    fun forceUpdateOpensTheStorePage() {
        val activity = Robolectric.buildActivity(ForceUpdateActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.updateButton).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.allianz.wellness", next.dataString)
        assertTrue(activity.isFinishing)
    }
}
