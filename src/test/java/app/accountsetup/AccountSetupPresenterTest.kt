/*
 * Drives AccountSetupPresenter with a RecordingView that logs each view call as a string, so tests
 * compare the exact order of calls. SignInParts wires the gateway, config, selector, preferences
 * and analytics against the ReplacementServer rule, and trampoline schedulers keep every step on
 * the test thread. The stored eligibility email is read back from the onboarding encrypted
 * preferences to tell a stored address, an empty one and none apart.
 */
package app.accountsetup

import android.app.Application
import app.auth.ReplacementServer
import app.auth.SignInParts
import com.lorriro.configuration.enums.AccountType
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The eligibility check by email against the replacement server, and the way it leads on to the
 * registration or the login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSetupPresenterTest {
    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val server = ReplacementServer()
    private lateinit var parts: SignInParts
    private lateinit var presenter: AccountSetupPresenter
    private val view = RecordingView()

    class RecordingView : AccountSetupPresenter.AccountSetupView {
        val events = mutableListOf<String>()
        override fun showAccountType(type: AccountType?) { events += "account type $type" }
        override fun showContinue() { events += "continue" }
        // showLoading is logged as "debug tools", so that text in events stands for this call.
        override fun showLoading() { events += "debug tools" }
        override fun setLoading(activate: Boolean) { events += "loading $activate" }
        override fun showMessage(s: String?) { events += "message $s" }
        override fun setVisible(visible: Boolean) { events += "email error $visible" }
        override fun setButtonEnabled(enable: Boolean) { events += "button $enable" }
    }

    @Before
    fun setUp() {
        parts = SignInParts(context)
        presenter = AccountSetupPresenter(parts.gateway, parts.appConfig, parts.selector, parts.preferences,
            parts.analytics, Schedulers.trampoline(), Schedulers.trampoline())
        presenter.attach(view)
    }

    /**
     * Returns null when the key was never written.
     */
    private fun storedEmail() = parts.preferences.onboardingPreferences.encryptedPrefs.getString("key_eligibility_check_email", null)

    @Test
    fun anEligibleEmailIsStoredAndLeadsToTheRegistration() {
        // onEligibilityChecked is the success consumer, so it runs only when the server accepts
        // the email.
        presenter.checkEligibility("new.person@partner.example").subscribe(presenter::onEligibilityChecked)

        assertEquals("new.person@partner.example", storedEmail())
        assertEquals(listOf("continue"), view.events)
    }

    @Test
    fun anEmailOfNoTakingPartOrganisationShowsTheServersMessage() {
        val errors = mutableListOf<Throwable>()
        // The error consumer collects the failure, while the presenter itself still reports it to
        // the view, as the events show.
        presenter.checkEligibility("someone@elsewhere.example").subscribe(presenter::onEligibilityChecked) { errors += it }

        assertEquals(1, errors.size)
        assertEquals(listOf("loading false", "message This email address is not eligible for the programme."), view.events)
        // A refused email leaves the key unwritten.
        assertNull(storedEmail())
    }

    @Test
    fun anEmptyEmailShowsTheFieldsErrorAndIsNotChecked() {
        // An empty address is rejected without a server call; the field error is shown and loading
        // is switched off.
        assertFalse(presenter.isEmailValid(""))
        assertEquals(listOf("email error true", "loading false"), view.events)
    }

    @Test
    fun registeringWithoutTheCheckStoresAnEmptyEmailSoTheSplashDoesNotAskAgain() {
        presenter.onRegisterClicked()

        // The key is written with an empty value, unlike the null left by a refused check.
        assertEquals("", storedEmail())
        assertEquals(listOf("continue"), view.events)
    }

    @Test
    fun theLoginButtonLeadsToTheLogin() {
        presenter.onLoginClicked()

        // The login button only passes the LOGIN account type to the view.
        assertEquals(listOf("account type LOGIN"), view.events)
    }
}
