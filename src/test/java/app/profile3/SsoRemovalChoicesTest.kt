/*
 * Drives the parts behind the SSO-removal login choices. LoginRequestFunction builds the request
 * for a choice index, LoginViewConsumer passes a result or an error to the view, and
 * LoginHelpConsumer starts the Facebook login. ContentPresenter and these helpers share one
 * SignInParts, which each test may or may not log in, and run on trampoline schedulers.
 * RecordingView turns every view callback into a short event string, so tests can assert which
 * callbacks ran and in what order.
 */
package app.profile3

import android.app.Application
import app.auth.ReplacementServer
import app.auth.SignInParts
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lorriro.feature.ssoremoval.loginchoices.FacebookLoginCancelled
import com.lorriro.rest.model.auth.LoginFacebookRequest
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import api2.AuthApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The SSO-removal login choices' requests against the replacement server: the password-reset
 * email for the signed-in account, the Facebook merge, and what the screen is told about each.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SsoRemovalChoicesTest {
    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val server = ReplacementServer()
    private lateinit var parts: SignInParts
    private lateinit var presenter: ContentPresenter
    private val view = RecordingView()

    /**
     * Each callback adds one line, with any argument that matters written into it.
     */
    class RecordingView : ContentPresenter.ContentView {
        val events = mutableListOf<String>()
        override fun showEmailResetSuccess() { events += "email reset sent" }
        override fun showEmailResetError() { events += "email reset failed" }
        override fun showFacebookMergeSuccess() { events += "facebook merged" }
        override fun showError(url: String) { events += "open $url" }
        override fun showFacebookMergeError() { events += "facebook failed" }
        override fun setRefreshing(refreshing: Boolean) { events += "loading $refreshing" }
        override fun navigateHome() { events += "home" }
        override fun showMissingPermission() { events += "missing permission" }
        override fun finish() { events += "finish" }
        override fun showItems(facebookReadPermissions: List<String>) { events += "facebook login $facebookReadPermissions" }
    }

    @Before
    fun setUp() {
        parts = SignInParts(context)
        // Built before any login. The email test logs in afterwards and still gets its address, so
        // the presenter reads the session when a request runs.
        presenter = ContentPresenter(parts.sessionManager, parts.userService, Schedulers.trampoline(), Schedulers.trampoline(),
            FirebaseRemoteConfig.getInstance(), parts.appConfig)
    }

    @Test
    fun theEmailChoiceSendsAResetEmailToTheSignedInAccount() {
        parts.logIn("alex@example.com", "password123")

        @Suppress("UNCHECKED_CAST")
        val message = (LoginRequestFunction(presenter, 1).apply(Any()) as Observable<String>).blockingFirst()
        // With index 5, the consumer passes this message to the reset-success callback.
        LoginViewConsumer(view, 5).accept(message)

        // The message is also used as the failure text, so a failure shows what came back.
        assertTrue(message, message.contains("alex@example.com"))
        assertEquals(listOf("email reset sent"), view.events)
    }

    @Test(expected = IllegalStateException::class)
    fun theEmailChoiceNeedsASignedInAccount() {
        // Without a login, apply itself throws; no Observable is returned.
        LoginRequestFunction(presenter, 1).apply(Any())
    }

    @Test
    fun aMergedFacebookLoginOpensTheSameAccount() {
        parts.logIn("sam@example.com", "password123")
        val samId = parts.sessionManager.userId

        @Suppress("UNCHECKED_CAST")
        (LoginRequestFunction(presenter, 0).apply(FilterState("fb-token-sam", setOf("email"), emptySet())) as Observable<Any>).blockingFirst()

        // Logs in directly through AuthApi with the same Facebook token and the app's client id
        // and secret.
        val token = parts.api.create(AuthApi::class.java)
            .loginFacebook(LoginFacebookRequest("fb-token-sam", parts.appConfig.getClientId(), parts.appConfig.getClientSecret())).blockingGet()
        parts.userAuth.setAccessToken(token)
        // The Facebook login leads to Sam's id, which shows that the merge attached that token to
        // the signed-in account.
        assertEquals(samId, parts.userService.getUserProfile().blockingGet().id)
    }

    @Test
    fun aCancelledFacebookLoginLeavesTheScreenAsItIs() {
        // A cancelled login adds no event, while any other error reports the merge as failed.
        LoginViewConsumer(view, 0).accept(FacebookLoginCancelled())
        LoginViewConsumer(view, 0).accept(RuntimeException("merge failed"))

        assertEquals(listOf("facebook failed"), view.events)
    }

    @Test
    fun theFacebookChoiceAsksForTheConfiguredPermissions() {
        // Index 0 makes the consumer fetch the Facebook read permissions from the presenter and
        // hand them to showItems.
        LoginHelpConsumer(view, presenter, 0).accept(Any())

        assertEquals(listOf("facebook login [email, public_profile]"), view.events)
    }
}
