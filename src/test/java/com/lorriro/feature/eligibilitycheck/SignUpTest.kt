/*
 * Robolectric tests for the sign-up way in, driven through the launcher's entry navigation graph
 * against a stub server. The helpers split the flow into steps: startAtTheCheck seeds the
 * pre-onboarding flag and waits for the eligibility check, check submits an e-mail,
 * registerWithoutTheCheck jumps to registration, register submits credentials and snackbarText
 * waits for a message. None of the submit helpers waits, so each test waits for its own outcome.
 * The happy path ends with the launcher finishing and restarting itself, and the restarted
 * launcher is then built from that intent.
 */
package com.lorriro.feature.eligibilitycheck

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.di.AppComponentImpl
import com.allianz.wellness.R
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.LorriroApp
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.EntryPointActivity
import com.lorriro.ui.init.ForceUpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ServerSettings

/**
 * A new user's way in: the pre-onboarding's get-started page, the eligibility check by e-mail,
 * the registration, and the restarted launcher's first gate; the check's and the registration's
 * refusals.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest : AppStart() {

    private fun host(launcher: EntryPointActivity) =
        launcher.supportFragmentManager.findFragmentById(R.id.entryNavHostFragment) as NavHostFragment

    /**
     * The !! throws if the controller has no destination yet, so callers only use it once the
     * graph is set up.
     */
    private fun destination(launcher: EntryPointActivity) = host(launcher).navController.currentDestination!!.id

    /** A user who has seen the pre-onboarding pages but not passed the check: the splash leads to it. */
    private fun startAtTheCheck(): EntryPointActivity {
        // The flag is committed before the activity is built, since the splash picks its route on
        // launch.
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        (app.component() as AppComponentImpl).configurationPreferences().onboardingPreferences.encryptedPrefs.edit()
            .putBoolean("seenMimeDor", true).commit()
        val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        runUntil { destination(launcher) != R.id.SplashFragment }
        assertEquals(R.id.EligibilityCheckFragment, destination(launcher))
        idle()
        return launcher
    }

    /**
     * Sets the e-mail field's text and presses continue; whether the check passes is left to the
     * caller to wait for.
     */
    private fun check(launcher: EntryPointActivity, email: String) {
        launcher.findViewById<TextInputLayout>(R.id.email).editText!!.setText(email)
        launcher.findViewById<View>(R.id.buttonContinue).performClick()
    }

    /**
     * Uses the check screen's register button, so registration opens without any e-mail having
     * been checked.
     */
    private fun registerWithoutTheCheck(launcher: EntryPointActivity) {
        launcher.findViewById<View>(R.id.registerButton).performClick()
        runUntil { destination(launcher) == R.id.MimedorClientRegistrationFragment }
        idle()
    }

    private fun register(launcher: EntryPointActivity, email: String, password: String) {
        launcher.findViewById<EditText>(R.id.accountIdentifierEdit).setText(email)
        launcher.findViewById<EditText>(R.id.passwordEdit).setText(password)
        launcher.findViewById<View>(R.id.btnMain).performClick()
    }

    /**
     * The nullable lookup lets the wait poll until a snackbar's text view has been added.
     */
    private fun snackbarText(launcher: EntryPointActivity): String {
        runUntil { launcher.findViewById<TextView?>(R.id.snackbar_text) != null }
        return launcher.findViewById<TextView>(R.id.snackbar_text).text.toString()
    }

    @Test
    fun aNewUserGoesFromGetStartedThroughTheCheckToRegistrationAndOnToTheTerms() {
        // No seeded flag here, so the splash leads to the pre-onboarding page first.
        val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        runUntil { destination(launcher) != R.id.SplashFragment }
        assertEquals(R.id.MimedorFragment, destination(launcher))
        idle()
        launcher.findViewById<View>(R.id.getStarted).performClick()
        runUntil { destination(launcher) == R.id.EligibilityCheckFragment }
        idle()

        check(launcher, "new.person@partner.example")
        runUntil { destination(launcher) == R.id.MimedorClientRegistrationFragment }
        assertEquals(R.id.MimedorClientRegistrationFragment, destination(launcher))
        idle()

        register(launcher, "new.person@partner.example", "a-long-password")
        // A successful registration finishes the launcher and starts a new one, whose intent is
        // taken next.
        runUntil { launcher.isFinishing }
        val restart = shadowOf(launcher).nextStartedActivity
        assertEquals(EntryPointActivity::class.java.name, restart.component!!.className)
        // Signed in now: the restarted splash's first gate is the new account's terms.
        val again = Robolectric.buildActivity(EntryPointActivity::class.java, restart).setup().get()
        // peekNextStartedActivity waits without consuming the intent; the next line then takes it
        // with nextStartedActivity.
        runUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals("com.lorriro.ui.init.TAndCsActivity", shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun anEmailOfNoTakingPartOrganisationIsRefusedWithTheServersMessage() {
        val launcher = startAtTheCheck()
        check(launcher, "someone@elsewhere.example")
        // The message text comes from the stub server's refusal, and the user stays on the check.
        assertEquals("This email address is not eligible for the programme.", snackbarText(launcher))
        assertEquals(R.id.EligibilityCheckFragment, destination(launcher))
    }

    @Test
    fun anEmptyEmailShowsTheFieldsErrorAndAsksNobody() {
        val launcher = startAtTheCheck()
        // An empty address is caught on the field itself; the stored eligibility e-mail stays null
        // below, showing no check result was saved.
        check(launcher, "")
        idle()
        assertEquals(launcher.getString(R.string.email_error), launcher.findViewById<TextInputLayout>(R.id.email).error)
        assertEquals(R.id.EligibilityCheckFragment, destination(launcher))
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        assertNull((app.component() as AppComponentImpl).configurationPreferences().onboardingPreferences.encryptedPrefs
            .getString("key_eligibility_check_email", null))
    }

    @Test
    fun registeringAnAddressThatHasAnAccountShowsTheServersMessage() {
        val launcher = startAtTheCheck()
        registerWithoutTheCheck(launcher)
        // The stub server already has an account for this address, so it refuses the registration.
        register(launcher, "alex@example.com", "a-long-password")
        assertEquals("A user with that email already exists.", snackbarText(launcher))
        // A refused registration must not restart the launcher.
        assertFalse(launcher.isFinishing)
    }

    /** The sign-up screen asks for eight characters at least; nothing is sent before. */
    @Test
    fun aShortPasswordIsRefusedOnItsField() {
        val launcher = startAtTheCheck()
        check(launcher, "new.person@partner.example")
        runUntil { destination(launcher) == R.id.MimedorClientRegistrationFragment }
        idle()
        // "short" is five characters, below the eight the screen requires, so the field shows its
        // error and the launcher stays.
        register(launcher, "new.person@partner.example", "short")
        idle()
        assertEquals(launcher.getString(R.string.password_error),
            launcher.findViewById<TextInputLayout>(R.id.passwordInput).error)
        assertFalse(launcher.isFinishing)
    }

    /** A user who has an account goes from the check to the login. */
    @Test
    fun theChecksLoginButtonLeadsToTheLogin() {
        val launcher = startAtTheCheck()
        launcher.findViewById<View>(R.id.buttonLogin).performClick()
        idle()
        assertEquals(R.id.MimedorClientLoginFragment, destination(launcher))
    }

    /** The registration's log-in link leads to the login with what was typed. */
    @Test
    fun theRegistrationsLoginLinkCarriesTheTypedEmail() {
        val launcher = startAtTheCheck()
        registerWithoutTheCheck(launcher)
        // The e-mail is typed on the registration screen, and the next lines expect it to appear
        // in the login's identifier field.
        launcher.findViewById<EditText>(R.id.accountIdentifierEdit).setText("sam@example.com")
        launcher.findViewById<View>(R.id.changePageText).performClick()
        idle()
        assertEquals(R.id.MimedorClientLoginFragment, destination(launcher))
        assertEquals("sam@example.com", launcher.findViewById<EditText>(R.id.accountIdentifierEdit).text.toString())
    }

    /** The splash's checks now run for a logged-out start too: a server that needs a newer version says so at once. */
    @Test
    fun aServerThatNeedsANewerVersionSendsALoggedOutUserToForceUpdate() {
        // The stub server is set to require version 7975, which the test expects to send even a
        // logged-out start to force update.
        ServerSettings.setMinimumVersion(server, 7975)
        try {
            val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
            // The splash finishes the launcher after starting the force-update screen.
            runUntil { launcher.isFinishing }
            assertEquals(ForceUpdateActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        } finally {
            // Sets the minimum back to 0 even if the launch or its assertion throws.
            ServerSettings.setMinimumVersion(server, 0)
        }
    }
}
