/*
 * Tests PostViewModel.reportPost against the ChallengeServer rule, with trampoline schedulers so
 * each report finishes inside the call. A forever observer records every state in order.
 */
package challenge.posts

import android.app.Application
import app.challenge3.ChallengeServer
import app.challenge3.PostViewModel
import app.challenge3.ReportPostState
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Reporting a post with a reason, against the replacement server, signed in as sam. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportPostTest {
    @get:Rule
    val server = ChallengeServer()

    private fun viewModel() = PostViewModel(
        PostActionsUseCase(server.enterprise, server.sessionManager, Schedulers.trampoline(), Schedulers.trampoline()))

    @Test
    fun aReportWithAReasonIsTakenAndGoesThroughLoading() {
        val viewModel = viewModel()
        val states = mutableListOf<ReportPostState>()
        viewModel.postLiveData.observeForever { states.add(it) }

        // The first argument is left empty; the states must arrive as Loading then Success, in
        // that order.
        viewModel.reportPost("", "Not about the challenge", "1", "2", "post")

        assertEquals(listOf(ReportPostState.Loading, ReportPostState.Success), states)
    }

    @Test
    fun aBlankReasonSendsNothingAndAnUnknownPostFails() {
        val viewModel = viewModel()
        // A blank reason is turned away before any state is set, so the LiveData stays null; a
        // post id the server does not know ends in Error.
        viewModel.reportPost("", "   ", "1", "2", "post")
        assertNull(viewModel.postLiveData.value)

        viewModel.reportPost("", "Spam", "99", "2", "post")
        assertEquals(ReportPostState.Error, viewModel.postLiveData.value)
    }
}
