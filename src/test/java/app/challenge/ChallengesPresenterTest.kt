/*
 * Drives ChallengesPresenter.joinTeams for challenge 2 against the ChallengeServer rule, signed in
 * as the given email, and feeds the picked teams through a PublishSubject. Every view call is
 * logged as a string in calls. Trampoline schedulers make each pick finish before the next one is
 * sent, so the exact sequence can be compared.
 */
package app.challenge

import android.app.Application
import app.challenge3.ChallengeServer
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.Team
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Picking a team of a team challenge, as jo, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengesPresenterTest {
    @get:Rule
    val server = ChallengeServer("jo@example.com")

    private val calls = mutableListOf<String>()
    /**
     * Each method only appends a label, so calls records the order in which the presenter uses the
     * view.
     */
    private val screen = object : ChallengesPresenter.ChallengesView {
        override fun setLoading(loading: Boolean) { calls.add("loading $loading") }
        override fun showError(message: String) { calls.add("error $message") }
        override fun navigateBack() { calls.add("back") }
        override fun finish() { calls.add("finish") }
    }

    /**
     * Attaches a fresh presenter and sends the ids in order; each pick's loading, result and
     * navigation calls are logged before the next id goes out.
     */
    private fun pick(vararg teamIds: String) {
        // The competition is read from the server just before joinTeams is called with it.
        val competition = server.challenges.api.getChallenge("2").blockingGet()
        val picks = PublishSubject.create<Team>()
        ChallengesPresenter(server.challenges, Schedulers.trampoline(), Schedulers.trampoline()).apply {
            attach(screen)
            joinTeams(screen, competition, picks)
        }
        teamIds.forEach { picks.onNext(Team(it, "Team")) }
    }

    @Test
    fun aPickedTeamIsJoinedAndThePickerCloses() {
        pick("22")

        assertEquals(listOf("loading true", "loading false", "back", "finish"), calls)
        val joined: Competition = server.challenges.api.getChallenge("2").blockingGet()
        // Reading challenge 2 again shows that the join took effect on the server.
        assertEquals("22", joined.teamScore?.team?.id)
    }

    @Test
    fun anUnknownTeamShowsTheServersMessage() {
        pick("99")

        // A failed join shows the message and neither goes back nor finishes.
        assertEquals(listOf("loading true", "loading false", "error The team was not found."), calls)
    }

    @Test
    fun aFailedJoinLeavesThePickerOpenForAnotherPick() {
        pick("99", "22")

        // After the error the picker still takes picks: "22" then succeeds, which adds a second
        // loading pair and the back and finish calls.
        assertEquals(listOf("loading true", "loading false", "error The team was not found.",
            "loading true", "loading false", "back", "finish"), calls)
    }
}
