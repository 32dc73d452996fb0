/*
 * Checks CreatePostViewModel. onTextChanged sets LeavePostCreationState, whose flag is true only
 * when the text is blank and no picture is attached. resetAttachments leaves only the add button,
 * which hasNoAttachments does not count. isTeamChallenge follows whichever params are currently
 * assigned.
 */
package app.ui.listeners

import android.app.Application
import com.lorriro.feature.newchallenge.post.create.CreatePostParams
import com.lorriro.rest.model.challenges.ChallengeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The post composer's rules: leaving an empty draft, the attachment list, the visibility choice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreatePostViewModelTest {

    @Test
    fun leavingAsksToDiscardOnlyADraftWithTextOrPictures() {
        val viewModel = CreatePostViewModel()

        // Text made only of spaces counts as empty, so the flag is true.
        viewModel.onTextChanged("   ")
        assertEquals(CreatePostState.LeavePostCreationState(true), viewModel.state.value)
        viewModel.onTextChanged("Half a thought")
        assertEquals(CreatePostState.LeavePostCreationState(false), viewModel.state.value)

        // The image path does not have to exist; only the list entry matters to these checks.
        viewModel.attachments.add(Attachment2.ImageAttachment("/tmp/none.jpg", 0f))
        assertFalse(viewModel.hasNoAttachments())
        viewModel.onTextChanged("")
        // Clearing the text does not set the flag back to true while a picture is still attached.
        assertEquals(CreatePostState.LeavePostCreationState(false), viewModel.state.value)

        // Dropping the pictures leaves only the add button at the front.
        viewModel.resetAttachments()
        assertEquals(listOf(Attachment2.AddAttachmentButton), viewModel.attachments)
        // The add button alone counts as no attachments.
        assertTrue(viewModel.hasNoAttachments())
    }

    @Test
    fun onlyATeamChallengeOffersTheTeamOnlyVisibility() {
        val viewModel = CreatePostViewModel()
        // With no params set yet, the view model is not a team challenge.
        assertFalse(viewModel.isTeamChallenge())
        viewModel.params = CreatePostParams("2", ChallengeType.TEAM)
        assertTrue(viewModel.isTeamChallenge())
        // Reassigning params to an individual challenge turns the check off again, so it reads the
        // current params on every call.
        viewModel.params = CreatePostParams("1", ChallengeType.INDIVIDUAL)
        assertFalse(viewModel.isTeamChallenge())
    }
}
