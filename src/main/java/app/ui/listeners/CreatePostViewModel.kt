/*
 * Holds the create-post screen's data: the attachment rows, the visibility choice, the params and
 * the state events. The attachment list starts with, and is reset to, only the add-button marker.
 * Text changes publish a LeavePostCreationState telling whether the post is empty. Picked images
 * go to prepareAttachmentsLaunch in viewModelScope. When the model is cleared, disposables are
 * disposed first, then every attachment's file is deleted and the list is reset.
 */
package app.ui.listeners

import app.base2.BaseViewModel
import app.mvp.SingleLiveEvent
import app.ui.listeners.Attachment2.AddAttachmentButton
import app.ui.listeners.CreatePostState.LeavePostCreationState
import com.lorriro.feature.newchallenge.post.create.CreatePostParams
import com.lorriro.rest.model.challenges.ChallengeType
import com.lorriro.rest.model.enterprise.challenge.PostVisibility
import challenge.posts.PostActionsUseCase
import java.io.File
import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.metrics.FileUtils
import com.lorriro.feature.newchallenge.post.create.PrepareAttachmentsOnError
import com.lorriro.feature.newchallenge.post.create.PrepareAttachmentsOnFinally
import com.lorriro.feature.newchallenge.post.create.prepareAttachmentsLaunch

class CreatePostViewModel : BaseViewModel() {

    /**
     * Starts as only the marker, so hasNoAttachments is true until an image is added.
     */
    val attachments: MutableList<Attachment2> = mutableListOf(AddAttachmentButton)
    var visibility = PostVisibility.EVERYONE

    @JvmField var params: CreatePostParams = CreatePostParams()

    /**
     * Being lateinit, this must be assigned before it is read, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var postRepository: PostActionsUseCase

    val contentEmpty = SingleLiveEvent<Boolean>()

    @JvmField val state = SingleLiveEvent<CreatePostState>()

    /**
     * The subscriptions are disposed before the files are deleted and the list is reset.
     */
    override fun onCleared() {
        disposables.dispose()
        deleteAttachmentFiles()
    }

    fun resetAttachments() {
        attachments.clear()
        // After clear() the list is empty, so this check always passes and the list ends as just
        // the marker.
        if (!attachments.contains(AddAttachmentButton)) {
            attachments.add(0, AddAttachmentButton)
        }
    }

    fun deleteAttachmentFiles() {
        // Each item's path becomes a File that FileUtils.deleteRecursively removes; the list is
        // reset only after all of them are processed.
        attachments.map { File(it.path) }.forEach { file ->
            FileUtils.deleteRecursively(file)
        }
        resetAttachments()
    }

    fun hasNoAttachments(): Boolean {
        // For example, [marker] gives true, while [marker, image] has size 2 and gives false.
        return attachments.contains(AddAttachmentButton) && attachments.size <= 1
    }

    fun isTeamChallenge(): Boolean {
        // A null challenge type counts as not a team challenge.
        return when (params.challengeType) {
            ChallengeType.TEAM -> true
            ChallengeType.INDIVIDUAL -> false
            ChallengeType.TEAM_VS_TEAM -> TODO()
            null -> false
        }
    }

    /**
     * Publishes true only when the text is blank and hasNoAttachments holds; for example, "  "
     * with only the marker gives LeavePostCreationState(true). The result goes to state, not to
     * contentEmpty.
     */
    fun onTextChanged(text: String) {
        state.value =
            LeavePostCreationState(if (text.isBlank() && hasNoAttachments()) true else false)
    }

    /**
     * Turns the pictures the user picked into attachments (see prepareAttachmentsLaunch), in this
     * view model's scope; an error becomes ErrorAddingAttachment.
     */
    fun prepareAttachments(uris: List<Uri>, context: Context) {
        prepareAttachmentsLaunch(viewModelScope, PrepareAttachmentsOnError(this), PrepareAttachmentsOnFinally(this), this, uris, context)
    }
}
