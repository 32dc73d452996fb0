package com.lorriro.feature.onboarding

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.auth.SignInParts
import app.di.AppComponentImpl
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.DataPrivacyActivity
import com.lorriro.ui.init.EntryPointActivity
import com.lorriro.ui.init.TAndCsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.OnboardingUsers

/**
 * After sign-in the splash's gates send the user through what is still to do: the terms, the
 * data privacy policy, the profile questionnaire; each screen's answer reaches the replacement
 * server and the splash goes on from it.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest : AppStart() {

    /** [email] signs in (already asked about step tracking) and the launcher starts; returns it once the splash has started a screen. */
    private fun signedInStart(email: String): EntryPointActivity {
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        SignInParts(app).logIn(email, "password123")
        (app.component() as AppComponentImpl).deviceSensorsManager().setPermissionAsked(true)
        val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        runUntil { shadowOf(launcher).peekNextStartedActivity() != null || launcher.isFinishing }
        return launcher
    }

    /** The splash's [launcher] started [screen]: it runs, and its result goes back to the splash. */
    private fun open(launcher: EntryPointActivity, screen: Class<out Activity>): Pair<Activity, Intent> {
        val intent = shadowOf(launcher).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get() to intent
    }

    private fun returnResult(launcher: EntryPointActivity, screen: Activity, intent: Intent) {
        shadowOf(launcher).receiveResult(intent, shadowOf(screen).resultCode, null)
        runUntil { shadowOf(launcher).peekNextStartedActivity() != null || launcher.isFinishing }
    }

    /** [email] hasn't [flag] yet: the splash opens [screen], whose accept is recorded, then goes on to the main screen. */
    private fun acceptsAndGoesOn(email: String, flag: String, screen: Class<out Activity>) {
        OnboardingUsers.set(server, email, flag, false)
        val launcher = signedInStart(email)
        val (legal, intent) = open(launcher, screen)
        legal.findViewById<View>(R.id.accept).performClick()
        runUntil { legal.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(legal).resultCode)
        assertTrue(OnboardingUsers.get(server, email, flag).asBoolean)

        returnResult(launcher, legal, intent)
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    @Test
    fun aUserWhoHasNotAcceptedTheTermsAcceptsThemAndGoesOnToTheMainScreen() =
        acceptsAndGoesOn("sam@example.com", "accepted_tandcs", TAndCsActivity::class.java)

    @Test
    fun aUserWhoHasNotAcceptedTheDataPrivacyPolicyAcceptsItAndGoesOnToTheMainScreen() =
        acceptsAndGoesOn("jo@example.com", "accepted_data_privacy", DataPrivacyActivity::class.java)

    /** Declining the terms leaves the app: the splash ends and nothing is recorded. */
    @Test
    fun decliningTheTermsEndsTheStartWithoutRecordingAnything() {
        OnboardingUsers.set(server, "sam@example.com", "accepted_tandcs", false)
        val launcher = signedInStart("sam@example.com")
        val (terms, intent) = open(launcher, TAndCsActivity::class.java)
        terms.findViewById<View>(R.id.decline).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).resultCode)
        returnResult(launcher, terms, intent)
        assertTrue(launcher.isFinishing)
        assertEquals(false, OnboardingUsers.get(server, "sam@example.com", "accepted_tandcs").asBoolean)
    }
}
