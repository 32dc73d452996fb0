/*
 * Runs DefaultAuthPresenter, built by SignInParts, for login and registration requests against the
 * ReplacementServer. A RecordingView keeps the progress flags, the errors passed to showError3 and
 * a count of next-screen calls. Because both schedulers are trampolines, each login or register
 * call has finished when it returns, so the assertions read the stored token, profile, preferences
 * and traces straight away. The expected messages are the texts that server returns for a wrong
 * password and a taken email.
 */
package app.auth

import android.app.Application
import com.lorriro.analytics.TraceType
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.auth.AuthRequest
import com.lorriro.rest.model.me.OnboardingStatus
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Email login and registration through the sign-up screens' presenter, against the replacement
 * server: the session is stored and the next screen shown, or the server's message reaches the view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthPresenterTest {
    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val server = ReplacementServer()
    /**
     * Rebuilt in setUp for each test, after the rule has pointed the addresses at a fresh server.
     */
    private lateinit var parts: SignInParts
    private lateinit var presenter: DefaultAuthPresenter
    private val view = RecordingView()

    class RecordingView : AuthView {
        val progress = mutableListOf<Boolean>()
        val errors = mutableListOf<ResponseException>()
        var nextScreens = 0
        override fun showProgress(show: Boolean) { progress += show }
        // A fresh subject that never emits, so nothing starts a login from the view; the tests
        // call login and register directly.
        override fun loginEvents(): Observable<Any> = PublishSubject.create()
        override fun showNextScreen() { nextScreens++ }
        override fun showRetry() {}
        override fun showProgress() {}
        override fun hideProgress() {}
        // Only showError3 records errors, so the single() checks below see exactly the errors
        // passed through it.
        override fun showError3(error: ResponseException) { errors += error }
        override fun onViewAttached() {}
    }

    @Before
    fun setUp() {
        parts = SignInParts(context)
        presenter = parts.authPresenter()
        presenter.attachView(view)
    }

    /**
     * grantType is "password" for logins and null for registrations; the client id and secret come
     * from appConfig.
     */
    private fun request(email: String, password: String, grantType: String?) =
        AuthRequest(email, password, null, parts.appConfig.getClientId(), parts.appConfig.getClientSecret(), grantType)

    @Test
    fun anEmailLoginStoresTheSessionAndShowsTheNextScreen() {
        presenter.login(request("alex@example.com", "password123", "password"))

        assertEquals(1, view.nextScreens)
        assertTrue(view.errors.isEmpty())
        // The last progress flag is false, so progress is hidden again after success.
        assertEquals(false, view.progress.last())
        assertNotNull(parts.userAuth.getAccessToken()!!.accessToken)
        assertEquals("alex@example.com", parts.sessionManager.getStoredProfile()!!.email)
        // A signed-in user has been through the pre-onboarding pages, and the login trace ended.
        assertTrue(parts.preferences.onboardingPreferences.hasSeenMimeDor())
        // A null from stopTrace is read as the presenter having already ended the LOGIN trace.
        assertNull(parts.traces.stopTrace(TraceType.LOGIN))
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStoresNothing() {
        presenter.login(request("alex@example.com", "not-the-password", "password"))

        assertEquals(0, view.nextScreens)
        assertEquals("Unable to log in with provided credentials.", view.errors.single().errorMessage)
        assertEquals(false, view.progress.last())
        // A failed login stores nothing: there is no token, and the session manager reports no
        // login.
        assertNull(parts.userAuth.getAccessToken())
        assertFalse(parts.sessionManager.isLoggedIn)
    }

    @Test
    fun aRegistrationSignsTheNewAccountIn() {
        presenter.register(request("new.person@example.com", "a-long-password", null))

        assertEquals(1, view.nextScreens)
        val profile = parts.sessionManager.getStoredProfile()!!
        assertEquals("new.person@example.com", profile.email)
        // A new account still has its questionnaire, terms and privacy policy ahead of it.
        assertEquals(OnboardingStatus.INCOMPLETE, profile.onboardingStatus)
        assertEquals(false, profile.acceptedTAndCs)
    }

    @Test
    fun aRegistrationWithATakenEmailShowsTheFieldsError() {
        presenter.register(request("sam@example.com", "a-long-password", null))

        assertEquals(0, view.nextScreens)
        // The server's message for the email field reaches the view as the error's message.
        assertEquals("A user with that email already exists.", view.errors.single().errorMessage)
        assertFalse(parts.sessionManager.isLoggedIn)
    }
}
