/*
 * Runs HomePresenter and ViewUpdateConsumer for users signed in through SignInParts, recording
 * what they ask for in the Screen fake. Both schedulers are trampoline, so work runs on the
 * calling thread and its result is in the fake when loadProfile or accept returns.
 */
package home

import android.app.Application
import app.auth.ReplacementServer
import app.auth.SignInParts
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The home screen's greeting and its card actions, for a user of the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomePresenterTest {
    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val server = ReplacementServer()

    /** Records what the presenter and its consumers ask of the home screen. */
    private class Screen : HomePresenter.HomeView {
        var firstName: String? = null
        // Avatar url and display name, null until showAvatar is called.
        var avatar: Pair<String?, String>? = null
        var faqUrl: String? = null
        var scrolledTo: Int? = null
        override fun showFirstName(firstName: String) { this.firstName = firstName }
        override fun showAvatar(avatarUrl: String?, displayName: String) { avatar = avatarUrl to displayName }
        override fun showMenu() {}
        override fun openRewardsFaq(rewardsFAQUrl: String) { faqUrl = rewardsFAQUrl }
        override fun scrollToPosition(position: Int) { scrolledTo = position }
    }

    private fun presenter(user: SignInParts) =
        HomePresenter(user.sessionManager, user.remoteConfig, Schedulers.trampoline(), Schedulers.trampoline())


    @Test
    fun theHomeScreenGreetsTheSignedInUserAndReloadsTheGreetingOnResume() {
        // Logging in stores the profile that loadProfile reads.
        val user = SignInParts(context).logIn("sam@example.com", "password123")
        val screen = Screen()
        presenter(user).loadProfile(screen)
        assertEquals("Sam", screen.firstName)
        // With no large avatar the url is empty, and the initials come from the display name.
        assertEquals("" to "Sam Lee", screen.avatar)

        val resumed = Screen()
        // Built with 1, the consumer reloads the greeting into the given screen on any event.
        ViewUpdateConsumer(presenter(user), resumed, 1).accept(Any())
        assertEquals("Sam", resumed.firstName)
    }

    @Test
    fun withNoStoredProfileNothingIsShown() {
        val screen = Screen()
        // Config is fetched but nobody is logged in, so there is no stored profile.
        presenter(SignInParts(context).apply { configManager.fetchConfig().blockingAwait() }).loadProfile(screen)
        assertNull(screen.firstName)
        assertNull(screen.avatar)
    }

    @Test
    fun theRewardsCardOpensTheConfigsFaqOnTheFrontEndAndTheDeepLinkScrollsToKeepMoving() {
        val user = SignInParts(context).logIn("alex@example.com", "password123")
        val presenter = presenter(user)
        val screen = Screen()

        ViewUpdateConsumer(screen, presenter).accept(Any())
        assertEquals(user.remoteConfig.baseUrl + "/help/rewards/", screen.faqUrl)

        // Focuses are set by hand. With 0, the consumer is expected to scroll to index 2, where
        // PelteRioItem sits in this list.
        presenter.focuses = listOf(HomeItem.CarouselItem, HomeItem.StickyItem, HomeItem.PelteRioItem, HomeItem.RewardsItem)
        ViewUpdateConsumer(presenter, screen, 0).accept(Any())
        assertEquals(2, screen.scrolledTo)
    }
}
