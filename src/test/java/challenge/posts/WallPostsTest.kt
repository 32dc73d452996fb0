/*
 * Tests the challenge wall's paging and post actions against the ChallengeServer rule.
 * ChallengePostsDataSource is paged by hand through firstPage and nextPage, which read the
 * callback's result into a Page right after the call, so each source must answer synchronously.
 * Likes, unlikes and deletes go through PostActionsUseCase with trampoline schedulers and are
 * checked by reading the wall back and by the error a repeated action gives.
 */
package challenge.posts

import android.app.Application
import androidx.paging.PageKeyedDataSource
import app.challenge3.ChallengePostsDataSource
import app.challenge3.ChallengeServer
import com.lorriro.rest.model.enterprise.challenge.MakePost
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A challenge's wall against the replacement server, signed in as sam (user 2). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallPostsTest {
    @get:Rule
    val server = ChallengeServer()

    private val posts by lazy {
        PostActionsUseCase(server.enterprise, server.sessionManager, Schedulers.trampoline(), Schedulers.trampoline())
    }

    private fun write(text: String) =
        server.enterprise.api.createChallengePost("1", MakePost(text, "everyone", emptyList())).blockingGet().items.single()

    /**
     * Holds what a load callback delivered; next starts as a marker string so a test can tell a
     * null key, meaning no further page, from a callback that never ran.
     */
    private class Page<T> {
        var items: List<T> = emptyList()
        var next: String? = "unset"
    }

    /**
     * Both onResult forms fill the page: the positioned one forwards to the plain one, dropping
     * position and total count.
     */
    private fun <T> firstPage(source: PageKeyedDataSource<String, T>, size: Int) = Page<T>().also { page ->
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(size, false), object : PageKeyedDataSource.LoadInitialCallback<String, T>() {
            override fun onResult(data: MutableList<T>, position: Int, totalCount: Int, previousPageKey: String?, nextPageKey: String?) =
                onResult(data, previousPageKey, nextPageKey)
            override fun onResult(data: MutableList<T>, previousPageKey: String?, nextPageKey: String?) {
                page.items = data; page.next = nextPageKey
            }
        })
    }

    private fun <T> nextPage(source: PageKeyedDataSource<String, T>, key: String, size: Int) = Page<T>().also { page ->
        source.loadAfter(PageKeyedDataSource.LoadParams(key, size), object : PageKeyedDataSource.LoadCallback<String, T>() {
            override fun onResult(data: MutableList<T>, adjacentPageKey: String?) {
                page.items = data; page.next = adjacentPageKey
            }
        })
    }

    @Test
    fun theWallPagesThroughItsPostsNewestFirstAndMarksAFinishedChallengesPosts() {
        write("Second"); write("Third")
        val source = ChallengePostsDataSource(server.enterprise, "1", true)

        // Three posts in all: the seeded post Day one done! plus the two written here. With page
        // size 2, the first page holds the two new ones and the next key "2"; the next page holds
        // the seeded post and a null key.
        val first = firstPage(source, 2)
        assertEquals(setOf("Third", "Second"), first.items.map { it.content }.toSet())
        assertEquals("2", first.next)
        val last = nextPage(source, first.next!!, 2)
        assertEquals(listOf("Day one done!"), last.items.map { it.content })
        assertNull(last.next)
        // Posts of a finished challenge take no replies: every row is marked so.
        assertTrue((first.items + last.items).all { it.isCompleted })
        // The third constructor argument set to true marks every row isCompleted; set to false, it
        // marks none.
        assertFalse(firstPage(ChallengePostsDataSource(server.enterprise, "1", false), 2).items.any { it.isCompleted })
    }

    @Test
    fun aLikeAndAnUnlikeReachTheServerAndTheLikesListNamesWhoLiked() {
        val post = write("Like me")
        // After the like, the wall listing reports the post as liked with a count of 1, and
        // getPostLikes names the signed-in user.
        posts.likePost(post.id).test().assertComplete()

        val liked = firstPage(ChallengePostsDataSource(server.enterprise, "1", false), 10).items.first { it.id == post.id }
        assertTrue(liked.liked)
        assertEquals(1, liked.likesCount)
        // getPostLikes gives a deferred result, which is awaited inside runBlocking.
        val likers = server.enterprise.api.getPostLikes(post.id, "1", "10")
        assertEquals(listOf("Sam Lee"), kotlinx.coroutines.runBlocking { likers.await() }.items.map { it.displayName })

        posts.unlikePost(post.id).test().assertComplete()
        val unliked = firstPage(ChallengePostsDataSource(server.enterprise, "1", false), 10).items.first { it.id == post.id }
        assertFalse(unliked.liked)
        assertEquals(0, unliked.likesCount)
        // There is no like left to take back.
        posts.unlikePost(post.id).test().assertError { it.message!!.contains("not found") }
    }

    @Test
    fun theUserDeletesTheirOwnPostAndItLeavesTheWall() {
        val mine = write("Oops")
        posts.deletePost(mine.id).test().assertComplete()

        assertFalse(firstPage(ChallengePostsDataSource(server.enterprise, "1", false), 10).items.any { it.id == mine.id })
        // A second delete of the same id fails with a message containing not found.
        posts.deletePost(mine.id).test().assertError { it.message!!.contains("not found") }
    }

    @Test
    fun theCommentsOfAPostComeAsTheSignedInUsersPostModels() {
        // Profile 2 is stored before the reply is written; each comment model then carries
        // currentUserId 2.
        server.storeProfile(2)
        val post = write("Who joins?")
        server.enterprise.api.createPostReply(post.id, MakePost("Me!", "everyone", emptyList())).blockingGet()

        @Suppress("UNCHECKED_CAST")
        val comments = firstPage(PostsDataSourceFactory(posts, post.id).create() as PageKeyedDataSource<String, app.post.PostModel>, 10)
        assertEquals(listOf("Me!"), comments.items.map { it.post.content })
        assertEquals(2L, comments.items.single().currentUserId)
        assertNull(comments.next)
    }
}
