/*
 * Signs in through the login screen's Facebook button, with the test answering the SDK's login in
 * Facebook's place. It then checks that the launcher starts again and that the stored profile's
 * email is that of the server user whose social id was built from the returned token.
 */
package com.lorriro.ui.account

import android.view.View
import android.widget.TextView
import app.di.AppComponentImpl
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.AppStart.FacebookSession
import com.lorriro.ui.init.EntryPointActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ServerState

/**
 * The login screen's Facebook button: the Facebook SDK's login, whose answer (Facebook's side,
 * played by the test) the screen signs in with at the server's Facebook login.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookSignInTest : AppStart() {

    @get:Rule
    val facebook = FacebookSession()

    @Test
    fun theFacebookButtonSignsInAtTheServerAndStartsTheLauncherAgain() {
        val launcher = openTheLoginScreen("alex@example.com")
        val button = launcher.findViewById<View>(R.id.signupFacebook)
        // The label is checked first, so the click below is known to hit the Facebook button.
        assertEquals("Log in with Facebook", button.findViewById<TextView>(R.id.btn_signup_facebook_text).text.toString())
        button.performClick()
        // Idling lets the click start the SDK's login before the test answers it.
        idle()
        // Answers with the token fb-token-login and the email and public_profile permissions.
        answerFacebookLogin(launcher, "fb-token-login", listOf("email", "public_profile"), emptyList())
        runUntil { launcher.isFinishing }

        assertEquals(EntryPointActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        // single() fails unless exactly one server user has the social id formed from facebook:
        // and the token.
        val user = ServerState.list(server, "users").map { it.asJsonObject }.single { it["social_id"]?.asString == "facebook:fb-token-login" }
        val session = ((RuntimeEnvironment.getApplication() as LorriroApp).component() as AppComponentImpl).sessionManager()
        assertEquals(user["email"].asString, session.getStoredProfile()!!.email)
    }
}
