/*
 * Loads a round's leaderboard through LeaderboardPresenter against the ChallengeServer rule. Both
 * schedulers are trampolines, so each load finishes before the next line runs and the assertions
 * need no waiting. The screen keeps each list passed to showEntries and the latest error flag, and
 * ignores every other call.
 */
package com.lorriro.feature.challenge.detail.leaderboard

import android.app.Application
import app.challenge3.ChallengeServer
import com.lorriro.rest.model.challenges.LeaderBoardEntry
import com.lorriro.rest.model.user.User
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An old-style challenge's leaderboard, loaded from the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeaderboardPresenterTest {
    /**
     * Exposed through a getter so JUnit finds the rule on this Kotlin property.
     */
    @get:Rule
    val server = ChallengeServer()
    /**
     * One element per showEntries call, in order; a load that fails adds none.
     */
    private val shown = mutableListOf<List<LeaderBoardEntry>>()
    private var error = false

    /**
     * Only showEntries and setError are kept; every other call is ignored.
     */
    private val screen = object : LeaderboardPresenter.View2 {
        override fun setNextPageLoading(next: Boolean) = Unit
        override fun setPreviousPageLoading(next: Boolean) = Unit
        override fun setLoading(loading: Boolean) = Unit
        override fun setError(error: Boolean) { this@LeaderboardPresenterTest.error = error }
        override fun setEmptyState(visible: Boolean) = Unit
        override fun setRefreshing(refreshing: Boolean) = Unit
        override fun setCompetitionId(id: Long?) = Unit
        override fun showEntries(entries: List<LeaderBoardEntry>) { shown.add(entries) }
        override fun showUser(user: User) = Unit
    }

    /**
     * Trampolines run both the fetch and its delivery on the calling thread; competitionId, here
     * the round, is set before attach.
     */
    private fun presenter(round: Long) = LeaderboardPresenter(server.challenges, Schedulers.trampoline(), Schedulers.trampoline(), server.sessionManager)
        .apply { competitionId = round; attach(screen) }

    @Test
    fun theFirstPageShowsTheParticipantsInRankOrder() {
        presenter(1001).loadInitialPage()

        // Exactly one list is shown for one load, with positions 1 then 2 and no error.
        assertEquals(listOf(1L, 2L), shown.single().map { it.position.toLong() })
        // Two different names, so no participant appears twice.
        assertEquals(2, shown.single().map { it.user.displayName }.toSet().size)
        assertTrue(!error)
    }

    @Test
    fun aReloadedFirstPageShowsEachParticipantOnce() {
        // The second load replaces the first page instead of appending to it.
        presenter(1001).apply { loadInitialPage(); loadInitialPage() }

        // The latest list still holds each position once, 1 and 2, with none repeated.
        assertEquals(listOf(1L, 2L), shown.last().map { it.position.toLong() })
    }

    @Test
    fun anUnknownRoundShowsTheError() {
        // The server does not know round 9001.
        presenter(9001).loadInitialPage()

        assertTrue(shown.isEmpty())
        // No list is shown; only the error flag is set.
        assertTrue(error)
    }
}
