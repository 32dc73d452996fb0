/*
 * Checks ProfilePresenter against ReplacementServer with alex signed in through SignInParts. The
 * name and avatar are expected from the session, the journey label from the server, and a click on
 * edit is expected to open the details. The Card fake logs each view call, and its PublishSubject
 * stands in for the edit button's clicks. With the server stopped, the name and avatar still show,
 * and the general error takes the journey's place.
 */
package app.focus

import android.app.Application
import app.auth.ReplacementServer
import app.auth.SignInParts
import com.lorriro.rest.ResponseException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The settings' profile card: the signed-in user's name and picture from the session, the label
 * of their journey from the server's focus options, and the way to the profile details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfilePresenterTest {
    @get:Rule
    val replacementServer = ReplacementServer()
    private lateinit var parts: SignInParts

    private class Card : ProfilePresenter.ProfileView {
        val shown = ArrayList<String>()
        /**
         * A PublishSubject emits only to current subscribers, so a click must be sent after the
         * presenter has attached.
         */
        val clicks = PublishSubject.create<Any>()
        override fun showFullName(fullName: String) { shown.add("name $fullName") }
        override fun showJourney(journey: String) { shown.add("journey $journey") }
        override fun showAvatar(displayName: String, avatarUrl: String) { shown.add("avatar $displayName $avatarUrl") }
        override fun editProfileClicks(): Observable<Any> = clicks
        override fun openProfileDetails() { shown.add("details") }
        override fun showError(responseException: ResponseException) { shown.add("error ${responseException.message}") }
        override fun showUnknownError() { shown.add("unknown error") }
    }

    @Before
    fun setUp() {
        parts = SignInParts(RuntimeEnvironment.getApplication())
        parts.logIn("alex@example.com", "password123")
    }

    private fun presenter(card: Card) =
        ProfilePresenter(parts.userService, Schedulers.trampoline(), Schedulers.trampoline(), parts.sessionManager).apply { attach(card) }

    @Test
    fun theCardShowsTheUserAndTheLabelOfTheirJourneyAndOpensTheDetails() {
        val card = Card()
        presenter(card).loadProfile()
        // Sent after loadProfile, so details comes last in the list.
        card.clicks.onNext(Any())

        // The avatar URL is empty for this user, which is why the avatar entry ends in a space.
        assertEquals(listOf("name Alex Morgan", "avatar Alex Morgan ", "journey Managing stress", "details"), card.shown)
    }

    @Test
    fun anUnreachableServerShowsTheGeneralErrorInPlaceOfTheJourney() {
        val card = Card()
        // Stopped after sign-in, so the session's name still shows and only the journey request
        // fails.
        replacementServer.server.stop()
        presenter(card).loadProfile()

        // An unreachable server leads to showUnknownError, not to showError with a server message.
        assertEquals(listOf("name Alex Morgan", "avatar Alex Morgan ", "unknown error"), card.shown)
    }
}
