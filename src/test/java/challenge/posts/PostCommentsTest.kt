/*
 * Drives PostCommentsViewModel directly on Robolectric, with trampoline schedulers in
 * PostActionsUseCase so server calls finish inside each call. Only main-looper work is left over,
 * and shownComments drains it before reading. Each test builds a fresh post through viewModel(),
 * adds replies through the ChallengeServer API, then checks the view model's LiveData and post
 * model.
 */
package challenge.posts

import android.app.Application
import android.os.Looper
import app.challenge3.ChallengeServer
import app.post.PostCommentsViewModel
import app.post.ViewState
import com.lorriro.rest.model.enterprise.challenge.MakePost
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A post's comments screen's view model against the replacement server, signed in as sam. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PostCommentsTest {
    @get:Rule
    val server = ChallengeServer()

    /**
     * Stores profile 2 first, then creates the post on challenge 1 and keeps the single item the
     * create call returns; the view model gets that post together with the use case and the
     * server's session manager.
     */
    private fun viewModel(): PostCommentsViewModel {
        server.storeProfile(2)
        val post = server.enterprise.api.createChallengePost("1", MakePost("Who joins?", "everyone", emptyList()))
            .blockingGet().items.single()
        val posts = PostActionsUseCase(server.enterprise, server.sessionManager, Schedulers.trampoline(), Schedulers.trampoline())
        return PostCommentsViewModel(post, posts, server.sessionManager)
    }

    private fun reply(viewModel: PostCommentsViewModel, text: String) =
        server.enterprise.api.createPostReply(viewModel.post.id, MakePost(text, "everyone", emptyList())).blockingGet()

    private fun shownComments(viewModel: PostCommentsViewModel): List<String?> {
        // Drains the main looper so any state still queued on the main thread is delivered before
        // the value is read; the cast fails the test if the state is not ResultsState.
        shadowOf(Looper.getMainLooper()).idle()
        return (viewModel.stateLiveData.value as ViewState.ResultsState).comments.map { it.post.content }
    }

    @Test
    fun theCommentsLoadAndThePostCountsThemThenDeletingOneReloadsTheRest() {
        val viewModel = viewModel()
        reply(viewModel, "Me!"); reply(viewModel, "Me too")

        viewModel.loadCommentsPaged()
        assertEquals(listOf("Me!", "Me too"), shownComments(viewModel))
        assertEquals(2, viewModel.postLiveData.value!!.post.repliesCount)

        // The comment's delete, confirmed in its dialog.
        viewModel.loadComments(viewModel.commentsModel!!.first().post)
        assertEquals(listOf("Me too"), shownComments(viewModel))
        assertEquals(1, viewModel.postModel.post.repliesCount)
    }

    @Test
    fun aPostWithMoreRepliesThanAPageKeepsTheServersCount() {
        val viewModel = viewModel()
        repeat(25) { reply(viewModel, "Reply $it") }
        // Sets the post's count from the server's own listing before loading. With 25 replies and
        // a page of 20, the list shows 20 rows, and the later check shows the count stays 25
        // rather than dropping to the page size.
        viewModel.postModel.post.repliesCount = server.enterprise.api.getChallengePosts("1", null, null)
            .blockingGet().items.single { it.id == viewModel.post.id }.repliesCount

        viewModel.loadCommentsPaged()
        assertEquals(20, shownComments(viewModel).size)
        assertEquals(25, viewModel.postLiveData.value!!.post.repliesCount)
    }

    @Test
    fun aLikeMovesTheCountAgainstTheStateAndAFailedOneIsTakenBack() {
        val viewModel = viewModel()
        val post = viewModel.post

        // toggleLike changes the post object in place before any server answer: liked becomes true
        // and likesCount goes from 0 to 1.
        viewModel.toggleLike(post)
        assertTrue(post.liked)
        assertEquals(1, post.likesCount)
        // The screen then asks the server; an unlike of a post never liked there fails, and the
        // retry consumer puts the post back as it was.
        viewModel.postRepository.unlikePost(post.id).subscribe({}, app.post.PostRetryConsumer(viewModel, post, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(post.liked)
        assertEquals(0, viewModel.postLiveData.value!!.post.likesCount)
    }
}
