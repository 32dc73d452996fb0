/*
 * Runs an SSO user's signed-in start through the SSO-removal splash under Robolectric, against the
 * test server that AppStart sets up. Each test opens the splash through openTheSplash, taps
 * through its choices and waits with idle or runUntil for the app's asynchronous work. It then
 * checks the dialog or snackbar shown, the user record on the server, the saved preference and the
 * navigation destination. The Facebook tests rely on the FacebookSession rule and on
 * answerFacebookLogin to play the login provider's reply.
 */
package com.lorriro.feature.ssoremoval

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import com.allianz.wellness.R
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.AppStart.FacebookSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.threeten.bp.ZonedDateTime
import org.robolectric.Shadows.shadowOf
import stubserver.ServerState
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The SSO-removal splash and its login choices, from the signed-in start of Kim, the starting
 * data's SSO user (`is_sso_user`), whom the main screen leads to the splash.
 */
@RunWith(RobolectricTestRunner::class)
class SsoRemovalTest : AppStart() {

    /** Kim's signed-in start, which opens the main screen on the splash. */
    private fun openTheSplash(): Pair<MainActivity, NavController> {
        // The assert below fails the test early if signing in as the starting data's SSO user does
        // not lead the main screen to the splash.
        val main = startMainScreen("kim@example.com")
        val nav = mainNavHost(main).navController
        assertEquals(R.id.SsoSplash, nav.currentDestination!!.id)
        return main to nav
    }

    @get:Rule
    val facebook = FacebookSession()

    /**
     * Reads the user's social_id straight from the server state, so the tests see what a login
     * choice wrote there; first throws if no user has that email, and a missing field gives null.
     */
    private fun kimsSocialId() = ServerState.list(server, "users").map { it.asJsonObject }
        .first { it["email"].asString == "kim@example.com" }["social_id"]?.asString

    /** Get started, then the Facebook choice, which Facebook's side answers ([answerFacebookLogin]). */
    private fun chooseFacebook(main: MainActivity, userToken: String, granted: List<String>, declined: List<String>) {
        // Each click is followed by idle so the navigation to the login options settles before the
        // next view is looked up.
        main.findViewById<View>(R.id.getStarted).performClick()
        idle()
        main.findViewById<View>(R.id.setupFacebookLogin).performClick()
        idle()
        answerFacebookLogin(main, userToken, granted, declined)
    }

    @Test
    fun theFacebookChoiceMergesTheFacebookLoginIntoTheAccount() {
        val (main, nav) = openTheSplash()
        chooseFacebook(main, "fb-token-kim", listOf("email", "public_profile"), emptyList())
        // The merge result arrives asynchronously, so the test polls for the dialog rather than
        // idling once.
        runUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.success_facebook_login_merge),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The expected value is the prefix facebook: joined to the user token passed to the login
        // reply.
        assertEquals("facebook:fb-token-kim", kimsSocialId())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.menu_timeline, nav.currentDestination!!.id)
    }

    @Test
    fun aFacebookLoginThatDeclinedTheEmailIsNotMerged() {
        val (main, nav) = openTheSplash()
        // Read before the attempt, so the later check shows that the declined login left the
        // server's record unchanged.
        val before = kimsSocialId()
        chooseFacebook(main, "fb-token-declined", listOf("public_profile"), listOf("email"))
        // A declined email permission ends in a snackbar, not a dialog, and the user stays on the
        // login options.
        runUntil { main.findViewById<TextView?>(R.id.snackbar_text) != null }
        assertEquals(main.getString(R.string.error_facebook_missing_permission),
            main.findViewById<TextView>(R.id.snackbar_text).text.toString())
        assertEquals(before, kimsSocialId())
        assertEquals(R.id.SsoLoginOptions, nav.currentDestination!!.id)
    }

    /** Not now keeps the time and closes the splash, which the next start no longer shows. */
    @Test
    fun notNowKeepsTheTimeAndClosesTheSplash() {
        val (main, nav) = openTheSplash()
        main.findViewById<View>(R.id.notNow).performClick()
        idle()
        assertEquals(R.id.menu_timeline, nav.currentDestination!!.id)
        // Mode 0 is Context.MODE_PRIVATE; the dismissal time is kept as a ZonedDateTime string.
        val kept = main.getSharedPreferences("sso_removal_preferences", 0).getString("SsoRemovalPreferences", null)
        // A minute of slack keeps the check from depending on the exact moment of the click.
        assertTrue(kept != null && ZonedDateTime.parse(kept).isAfter(ZonedDateTime.now().minusMinutes(1)))
        // A second start for the same user must land on the timeline, which shows that the kept
        // time suppresses the splash.
        assertEquals(R.id.menu_timeline, mainNavHost(startMainScreen("kim@example.com")).navController.currentDestination!!.id)
    }

    @Test
    fun getStartedThenTheEmailChoiceSendsTheResetEmailAndGoesHome() {
        val (main, nav) = openTheSplash()
        main.findViewById<View>(R.id.getStarted).performClick()
        idle()
        assertEquals(R.id.SsoLoginOptions, nav.currentDestination!!.id)

        main.findViewById<View>(R.id.setupEmailLogin).performClick()
        runUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.success_email_reset_sso_removal),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A recorded request to the forgot-password path is the evidence that the reset email was
        // asked for; its body is not checked.
        assertTrue(server.lastHeaders("/api/v1/auth/forgot-password/") != null)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.menu_timeline, nav.currentDestination!!.id)
    }
}
