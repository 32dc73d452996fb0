package app.model

import android.app.Application
import api.UserService
import com.lorriro.rest.model.auth.AccessToken
import com.urbanairship.UAirship
import json.JsonHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The session as the app's component joins it (preferences, UserAuth, SessionManager), signing in
 * against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionTest {
    private val context = RuntimeEnvironment.getApplication()
    private val gson = JsonHelper.getInstance()
    @get:Rule
    val server = ReplacementServer()

    @Test
    fun aLoginsTokensAndProfileSurviveANewInstanceOfTheSession() {
        val token = AppSession(context).run {
            logIn("alex@example.com", "password123")
            userAuth.getAccessToken()!!
        }

        val restarted = AppSession(context)
        assertEquals(token.accessToken, restarted.userAuth.getAccessToken()!!.accessToken)
        assertEquals(token.refreshToken, restarted.userAuth.getAccessToken()!!.refreshToken)
        assertTrue(restarted.sessionManager.isLoggedIn)
        assertEquals(1L, restarted.sessionManager.userId)
        // A profile without a named user registers for push as its id and the app's protocol.
        assertEquals("1:lorriro", UAirship.shared().namedUser.id)
        // The stored token still opens the server after the restart.
        assertEquals("Alex", UserService(restarted.api, restarted.errorMapper).getUserProfile().blockingGet().firstName)
    }

    @Test
    fun logoutClearsTheStoredSessionAndTurnsPushOff() {
        AppSession(context).logIn("sam@example.com", "password123")
        assertTrue(UAirship.shared().pushManager.userNotificationsEnabled)

        AppSession(context).sessionManager.logout()

        val restarted = AppSession(context)
        assertFalse(restarted.sessionManager.isLoggedIn)
        assertNull(LoginPreferences(context, gson).userProfile)
        assertFalse(UAirship.shared().pushManager.userNotificationsEnabled)
    }

    @Test
    fun aStoredTokenThatCannotBeReadCountsAsNoCredentials() {
        val session = AppSession(context)
        session.userAuth.setAccessToken(AccessToken("a", "b"))
        session.preferences.onboardingPreferences.encryptedPrefs.edit().putString("accessToken", "{\"access_token\":").commit()

        assertFalse(AppSession(context).userAuth.isAvailable())
        assertEquals("", AppSession(context).userAuth.useHeaderAccessToken())
    }
}
