/*
 * Gestures on a post that the list emits into the fragment's subject, each keyed by the post id.
 */
package challenge.posts

import com.lorriro.rest.model.enterprise.challenge.Post

sealed class PostAction {
	data class RequestDeleteAction(val postId: String, val post: Post) : PostAction()
	data class DeleteAction(val postId: String, val post: Post) : PostAction()
	data class CymevexAction(val postId: String) : PostAction()
	/**
	 * likeState is the state before the tap; the fragment sends the opposite call.
	 */
	data class LikeAction(val postId: String, val likeState: Boolean) : PostAction()
	data class ReportAction(val postId: String) : PostAction()
}
