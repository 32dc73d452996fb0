package com.lorriro.feature.ssoremoval

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import com.allianz.wellness.R
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.threeten.bp.ZonedDateTime
import org.junit.After
import org.junit.Before
import com.facebook.login.LoginManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.ServerState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The SSO-removal splash and its login choices, from a signed-in start. Nothing in the app leads
 * to the splash (README), so the test hands its destination to the main screen's navigation.
 */
@RunWith(RobolectricTestRunner::class)
class SsoRemovalTest : AppStart() {

    /** The signed-in start, then the splash handed to the main screen's navigation. */
    private fun openTheSplash(): Pair<MainActivity, NavController> {
        val main = startMainScreen()
        val nav = mainNavHost(main).navController
        nav.navigate(R.id.SsoSplash)
        idle()
        return main to nav
    }

    /** Android creates the Facebook SDK's provider (manifest) before the app; Robolectric doesn't. */
    @Before
    fun startFacebook() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    }

    /** The Facebook session (the SDK's statics) doesn't outlive the test (AppStart ends the main screen). */
    @After
    fun endFacebookSession() {
        LoginManager.getInstance().logOut()
    }

    private fun alexsSocialId() = ServerState.list(server, "users").map { it.asJsonObject }
        .first { it["email"].asString == "alex@example.com" }["social_id"]?.asString

    /**
     * Get started, then the Facebook choice; Facebook's side of the login (not rebuilt): the SDK's
     * login screen that the app started answers with a token for [userToken] that granted [granted] and declined [declined].
     */
    private fun chooseFacebook(main: MainActivity, userToken: String, granted: List<String>, declined: List<String>) {
        main.findViewById<View>(R.id.getStarted).performClick()
        idle()
        main.findViewById<View>(R.id.setupFacebookLogin).performClick()
        idle()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component!!.className)
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val token = AccessToken(userToken, FacebookSdk.getApplicationId(), "fb-user", granted, declined, null,
            AccessTokenSource.WEB_VIEW, null, null, null)
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", result))
    }

    @Test
    fun theFacebookChoiceMergesTheFacebookLoginIntoTheAccount() {
        val (main, nav) = openTheSplash()
        chooseFacebook(main, "fb-token-alex", listOf("email", "public_profile"), emptyList())
        runUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.success_facebook_login_merge),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("facebook:fb-token-alex", alexsSocialId())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.menu_timeline, nav.currentDestination!!.id)
    }

    @Test
    fun aFacebookLoginThatDeclinedTheEmailIsNotMerged() {
        val (main, nav) = openTheSplash()
        val before = alexsSocialId()
        chooseFacebook(main, "fb-token-declined", listOf("public_profile"), listOf("email"))
        runUntil { main.findViewById<TextView?>(R.id.snackbar_text) != null }
        assertEquals(main.getString(R.string.error_facebook_missing_permission),
            main.findViewById<TextView>(R.id.snackbar_text).text.toString())
        assertEquals(before, alexsSocialId())
        assertEquals(R.id.SsoLoginOptions, nav.currentDestination!!.id)
    }

    @Test
    fun notNowKeepsTheTimeAndClosesTheSplash() {
        val (main, nav) = openTheSplash()
        main.findViewById<View>(R.id.notNow).performClick()
        idle()
        assertEquals(R.id.menu_timeline, nav.currentDestination!!.id)
        val kept = main.getSharedPreferences("sso_removal_preferences", 0).getString("SsoRemovalPreferences", null)
        assertTrue(kept != null && ZonedDateTime.parse(kept).isAfter(ZonedDateTime.now().minusMinutes(1)))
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
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.menu_timeline, nav.currentDestination!!.id)
    }
}
