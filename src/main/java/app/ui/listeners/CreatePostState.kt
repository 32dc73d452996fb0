/*
 * Lists the states the create-post screen is sent: idle, and an error while creating a post or
 * while adding an attachment. It also covers the default content with its visibility flag and
 * rows, leaving with an emptiness flag, and a created post that may carry a serialized form.
 */
package app.ui.listeners

sealed class CreatePostState {

    object Idle : CreatePostState()

    data class ErrorCreatingPost(val throwable: Throwable) :
        CreatePostState()

    data class ErrorAddingAttachment(val throwable: Throwable) :
        CreatePostState()

    data class DefaultState(
        val hasPostVisibilitySettings: Boolean,
        val attachments: List<Attachment2>
    ) :
        CreatePostState()

    /**
     * onTextChanged sets isContentEmpty to true only for blank text with no picked images.
     */
    data class LeavePostCreationState(val isContentEmpty: Boolean) :
        CreatePostState()

    /**
     * Class for successfully post created state.
     */
    data class PostCreatedState(
        val serializedPost: String? = null
    ) :
        CreatePostState()
}
