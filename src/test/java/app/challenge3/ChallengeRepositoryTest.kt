/*
 * Drives ChallengeRepository against the stub server that ChallengeServer starts and signs in to
 * before each test. The tests cover cache-then-server reads of a challenge, leaving a challenge,
 * the server's error text for an unknown id, leaderboard caching, and paging through a team's
 * participants with TeamParticipantsDataSource. Repository work runs on trampoline schedulers, so
 * results are ready as soon as each call returns.
 */
package app.challenge3

import android.app.Application
import app.storage.MemoryCache
import com.lorriro.rest.model.enterprise.challenge.Challenge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The new challenges' repository against the replacement server, signed in as sam. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengeRepositoryTest {
    /**
     * As a JUnit rule, the server's before() runs ahead of each test and after() runs once it
     * ends.
     */
    @get:Rule
    val server = ChallengeServer()

    @Test
    fun aChallengeComesFromTheCacheFirstThenFromTheServer() {
        // A cache the test holds on to, so it can look inside and seed it.
        val cache = MemoryCache()
        val repository = server.repository(cache)

        // With an empty cache only the server's answer is emitted, and the stream completes.
        val fetched = repository.getChallenge("1").test().assertComplete().values().single()
        assertTrue(fetched.isJoined())
        // assertSame: the repository stores the very instance it emitted, under the challenge id.
        assertSame(fetched, cache.get<Challenge>("1"))

        // A cached copy that differs is shown at once; the server's answer follows it.
        val stale = fetched.copy(participantsCount = 0)
        cache.put("1", stale)
        // Two emissions, the stale copy and then the fresh one, which shows that a cached value
        // differing from the server's is still emitted first.
        assertEquals(listOf(stale, fetched), repository.getChallenge("1").test().values())
    }

    @Test
    fun leavingTakesTheUserOutOfTheChallengeAndASecondLeaveFails() {
        // repository() with no argument makes a new MemoryCache on each call, so the reads that
        // follow go to the server.
        server.repository().deleteChallenge("1").test().assertComplete()

        assertFalse(server.repository().getChallenge("1").blockingFirst().isJoined())
        // A second delete of the same challenge is expected to fail with the server's not-found
        // text.
        server.repository().deleteChallenge("1").test()
            .assertError { it.message!!.contains("was not found") }
    }

    @Test
    fun anUnknownChallengeFailsWithTheServersMessage() {
        // With nothing cached and the request failing, nothing is emitted before the error.
        server.repository().getChallenge("99").test()
            .assertNoValues()
            .assertError { it.message == "The challenge was not found." }
    }

    @Test
    fun theLeaderboardPagesThroughTheParticipantsAndIsCachedForTheNextLook() {
        val cache = MemoryCache()
        // blockingFirst takes the first emission, which with an empty cache is the server's list.
        val leaderboard = server.repository(cache).getLeaderboard("1").blockingFirst()

        assertEquals(listOf("Sam Lee"), leaderboard.map { it!!.user.displayName })
        assertEquals(1, leaderboard[0]!!.rank)
        // Leaderboards are cached under leaderboard_cache_ plus the challenge id, so they are kept
        // apart from the challenge entries keyed by bare id.
        assertSame(leaderboard, cache.get<Any>("leaderboard_cache_1"))
        // The next subscriber sees the cached list before the server's.
        assertSame(leaderboard, server.repository(cache).getLeaderboard("1").blockingFirst())
    }

    @Test
    fun aTeamsParticipantsPageThroughTheTeamList() {
        // A second member, and one member to a page.
        stubserver.ServerState.list(server.server, "participants").add(com.google.gson.JsonParser.parseString(
            """{"user": 3, "challenge": "2", "team_id": 201, "date_joined": "2024-01-01T09:00:00+0000"}"""))
        // One participant per page forces the second member onto a later page, reached with the
        // key handed back by loadInitial.
        stubserver.TimelineServer.pageSize(server.server, 1)
        val members = TeamParticipantsDataSource(server.enterprise, "2", "201")
        val loaded = mutableListOf<String>()
        var next: String? = null
        // The initial load asks for 20, but the stub pages by 1, so only one member arrives here,
        // together with the next page key.
        members.loadInitial(androidx.paging.PageKeyedDataSource.LoadInitialParams(20, false),
            object : androidx.paging.PageKeyedDataSource.LoadInitialCallback<String, com.lorriro.rest.model.enterprise.challenge.Participant>() {
                override fun onResult(data: MutableList<com.lorriro.rest.model.enterprise.challenge.Participant>, position: Int, totalCount: Int, previousPageKey: String?, nextPageKey: String?) {
                    data.mapTo(loaded) { it!!.user.displayName }
                    // The reported total equals this page's size.
                    assertEquals(data.size, totalCount)
                    next = nextPageKey
                }

                // This overload is not the one under test here, so it ignores its data.
                override fun onResult(data: MutableList<com.lorriro.rest.model.enterprise.challenge.Participant>, previousPageKey: String?, nextPageKey: String?) = Unit
            })
        // next was set by the synchronous initial load; the !! fails the test if no next key came
        // back.
        members.loadAfter(androidx.paging.PageKeyedDataSource.LoadParams(next!!, 1),
            object : androidx.paging.PageKeyedDataSource.LoadCallback<String, com.lorriro.rest.model.enterprise.challenge.Participant>() {
                override fun onResult(data: MutableList<com.lorriro.rest.model.enterprise.challenge.Participant>, adjacentPageKey: String?) {
                    data.mapTo(loaded) { it!!.user.displayName }
                }
            })
        // Sorted, because the test does not fix which member lands on which page.
        assertEquals(listOf("Jo Park", "Sam Lee"), loaded.sorted())
    }
}
