/*
 * Displays a challenge post that carries image attachments, picking one of three attachment-strip
 * layouts from the constructor's type value: in setAttachments and recycle, 0 means two
 * thumbnails, 1 means one and 2 means three. The init block checks that the required views exist
 * under the item and its attachmentsView, then keeps two bindings: binding for the shared post
 * controls and attachments for the strip. The property overrides at the end hand those shared
 * controls to PostViewHolder. setAttachments hides the strip for a null or empty list, or shows it
 * and passes each file with its thumbnail to bindImage; recycle cancels Glide work on the same
 * thumbnails when the holder is reused.
 */
package post.actions

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.allianz.wellness.R
import com.lorriro.rest.model.enterprise.challenge.UploadedFile
import com.lorriro.ui.views.user.AvatarView

import io.reactivex.subjects.PublishSubject
import challenge.posts.PostAction

import com.bumptech.glide.Glide as ImageLoader
import com.allianz.wellness.databinding.IncludePostPhotosThreeBinding as BuddyHeightBinding
import com.allianz.wellness.databinding.ItemChallengePostOnePhotoBinding as PostItemBinding
import com.allianz.wellness.databinding.IncludePostPhotoOneBinding as RetryBinding
import com.allianz.wellness.databinding.IncludePostPhotosTwoBinding as UiBindingHolder
import app.model.SessionManager
import androidx.viewbinding.ViewBindings
import app.util.hide
import app.util.show

/**
 * type is kept as a public val and read again on every recycle and setAttachments call to choose
 * the cast of attachments, while init chooses that binding's class only once, at construction.
 */
class AttachmentsPostViewHolder(view: View, loginManager: SessionManager?, subject: PublishSubject<PostAction>, val type: Int) : PostViewHolder(view, loginManager, subject) {

    /**
     * Binding of the whole item; it is built last in init, after every lookup has passed, and all
     * the property overrides below read from it.
     */
    val binding: PostItemBinding

    /** The binding of the attachment strip, of the class [type] picks. */
    private val attachments: Any

    /**
     * Any NullPointerException thrown here stops construction, so a layout without one of these
     * IDs fails when the holder is built, not later when data is bound.
     */
    init {
        // Every view of the layout is required; a missing one fails with its resource name
        val attachmentsView = ViewBindings.findChildViewById<View>(view, R.id.attachmentsView)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.attachmentsView))
        // Type 1 binds the one-photo layout, type 2 the three-photo layout, and every other value,
        // 0 included, the two-photo layout.
        attachments = when (type) {
            1 -> {
                // The looked-up views are not kept; each lookup only confirms that the ID exists
                // inside attachmentsView before bind is called on it.
                val thumbnail1 = ViewBindings.findChildViewById<View>(attachmentsView, R.id.thumbnail1) as ImageView?
                        ?: throw NullPointerException("Missing required view with ID: " + attachmentsView.resources.getResourceName(R.id.thumbnail1))
                RetryBinding.bind(attachmentsView)
            }
            // The three-photo strip needs the guideline, both card holders and three thumbnails.
            2 -> {
                val guideline = ViewBindings.findChildViewById<View>(attachmentsView, R.id.guideline) as Guideline?
                        ?: throw NullPointerException("Missing required view with ID: " + attachmentsView.resources.getResourceName(R.id.guideline))
                val holder2 = ViewBindings.findChildViewById<View>(attachmentsView, R.id.holder2) as CardView?
                        ?: throw NullPointerException("Missing required view with ID: " + attachmentsView.resources.getResourceName(R.id.holder2))
                val holder3 = ViewBindings.findChildViewById<View>(attachmentsView, R.id.holder3) as CardView?
                        ?: throw NullPointerException("Missing required view with ID: " + attachmentsView.resources.getResourceName(R.id.holder3))
                val thumbnail1 = ViewBindings.findChildViewById<View>(attachmentsView, R.id.thumbnail1) as ImageView?
                        ?: throw NullPointerException("Missing required view with ID: " + attachmentsView.resources.getResourceName(R.id.thumbnail1))
                val thumbnail2 = ViewBindings.findChildViewById<View>(attachmentsView, R.id.thumbnail2) as ImageView?
                        ?: throw NullPointerException("Missing required view with ID: " + attachmentsView.resources.getResourceName(R.id.thumbnail2))
                val thumbnail3 = ViewBindings.findChildViewById<View>(attachmentsView, R.id.thumbnail3) as ImageView?
                        ?: throw NullPointerException("Missing required view with ID: " + attachmentsView.resources.getResourceName(R.id.thumbnail3))
                BuddyHeightBinding.bind(attachmentsView)

            }
            else -> {
                // The two-photo strip needs the guideline and two thumbnails.
                val guideline = ViewBindings.findChildViewById<View>(attachmentsView, R.id.guideline) as Guideline?
                        ?: throw NullPointerException("Missing required view with ID: " + attachmentsView.resources.getResourceName(R.id.guideline))
                val thumbnail1 = ViewBindings.findChildViewById<View>(attachmentsView, R.id.thumbnail1) as ImageView?
                        ?: throw NullPointerException("Missing required view with ID: " + attachmentsView.resources.getResourceName(R.id.thumbnail1))
                val thumbnail2 = ViewBindings.findChildViewById<View>(attachmentsView, R.id.thumbnail2) as ImageView?
                        ?: throw NullPointerException("Missing required view with ID: " + attachmentsView.resources.getResourceName(R.id.thumbnail2))
                UiBindingHolder.bind(attachmentsView)
            }
        }
        // The shared post controls are looked up on the item view itself, not on attachmentsView;
        // as above, the values serve only as presence checks.
        val commentImage = ViewBindings.findChildViewById<View>(view, R.id.commentImage) as ImageButton?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.commentImage))
        val commentsCount = ViewBindings.findChildViewById<View>(view, R.id.commentsCount) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.commentsCount))
        val likeImage = ViewBindings.findChildViewById<View>(view, R.id.likeImage) as ImageButton?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.likeImage))
        val likesCount = ViewBindings.findChildViewById<View>(view, R.id.likesCount) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.likesCount))
        val postText = ViewBindings.findChildViewById<View>(view, R.id.postText) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.postText))
        val postTime = ViewBindings.findChildViewById<View>(view, R.id.postTime) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.postTime))
        val postsMoreButton = ViewBindings.findChildViewById<View>(view, R.id.postsMoreButton) as ImageButton?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.postsMoreButton))
        val userAvatar = ViewBindings.findChildViewById<View>(view, R.id.userAvatar) as AvatarView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.userAvatar))
        val userName = ViewBindings.findChildViewById<View>(view, R.id.userName) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.userName))
        val visibilityLabel = ViewBindings.findChildViewById<View>(view, R.id.visibilityLabel) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.visibilityLabel))
        // Both bindings exist once this line completes, so the getters below can be read any time
        // after construction.
        binding = PostItemBinding.bind(view)


    }

    /**
     * Runs when the holder is reused; it clears each thumbnail so that an image load started for
     * the previous post cannot land in this one.
     */
    override fun recycle() {
        // One Glide request manager for the item's context serves every clear call in the block.
        with(ImageLoader.with(view.context)) {
            // Same type-to-binding mapping as setAttachments: 0 two thumbnails, 1 one, and any
            // other value three; the cast follows it.
            when (type) {
                0 -> {
                    (attachments as UiBindingHolder).apply {
                        clear(thumbnail1)
                        clear(thumbnail2)
                    }
                }
                1 -> {
                    (attachments as RetryBinding).apply {
                        clear(thumbnail1)
                    }
                }
                else -> {
                    (attachments as BuddyHeightBinding).apply {
                        clear(thumbnail1)
                        clear(thumbnail2)
                        clear(thumbnail3)
                    }
                }
            }
        }
    }

    /**
     * Each branch casts the strip binding by type, hides the whole strip for a null or empty list,
     * and otherwise shows it and hands each file with its target ImageView to bindImage.
     */
    override fun setAttachments(attachments: List<UploadedFile>?) {
        when (type) {
            0 -> {
                (this.attachments as UiBindingHolder).apply {
                    // Null and empty lists are treated alike: root.hide() runs and no image is
                    // bound.
                    if (attachments == null || attachments.isEmpty()) {
                        root.hide()
                    } else {
                        root.show()
                        // Files map to thumbnails by position. With three files, indexes 0 and 1
                        // are bound and index 2 reaches the else branch, which throws
                        // IllegalArgumentException. A one-file list binds only thumbnail1 and does
                        // not touch thumbnail2.
                        attachments.forEachIndexed { index, uploadedFile ->
                            val image = when (index) {
                                0 -> thumbnail1
                                1 -> thumbnail2
                                else -> throw IllegalArgumentException("Not correct index")
                            }
                            bindImage(uploadedFile, image)
                        }
                    }
                }
            }
            // Only the first file is shown, however long the list; for example, a list of four
            // binds element 0 to thumbnail1 and ignores the rest.
            1 -> {
                (this.attachments as RetryBinding).apply {
                    if (attachments == null || attachments.isEmpty()) {
                        root.hide()
                    } else {
                        root.show()
                        bindImage(attachments.first(), thumbnail1)
                    }
                }
            }
            else -> {
                (this.attachments as BuddyHeightBinding).apply {
                    // With two files, indexes 0 and 1 fill thumbnail1 and thumbnail2, and
                    // thumbnail3 gets nothing in this call.
                    if (attachments == null || attachments.isEmpty()) {
                        root.hide()
                    } else {
                        root.show()
                        // Up to three files are bound in order; any others are not shown.
                        attachments.take(3).forEachIndexed { index, uploadedFile ->
                            val image = when (index) {
                                0 -> thumbnail1
                                1 -> thumbnail2
                                2 -> thumbnail3
                                else -> throw IllegalArgumentException("Not correct index")
                            }
                            bindImage(uploadedFile, image)
                        }
                    }
                }
            }
        }
    }

    /**
     * completeButton is served by the commentImage view of the item binding; the casts here and
     * below narrow binding fields to the types the base class declares.
     */
    override val completeButton: ImageButton get() {
        return binding.commentImage as ImageButton
    }

    override val commentsText: TextView get() {
        return binding.commentsCount
    }

    override val likeButton: ImageButton get() {
        return binding.likeImage as ImageButton
    }

    override val likesText: TextView get() {
        return binding.likesCount
    }

    override val contentText: TextView get() {
        return binding.postText as TextView
    }

    override val timeText: TextView get() {
        return binding.postTime as TextView
    }

    /**
     * commentButton returns the postsMoreButton view, not commentImage.
     */
    override val commentButton: ImageButton get() {
        return binding.postsMoreButton as ImageButton
    }

    override val avatarView: AvatarView get() {
        return binding.userAvatar as AvatarView
    }

    override val nameText: TextView get() {
        return binding.userName as TextView
    }

    /**
     * teamBadge is the visibilityLabel TextView of the item binding.
     */
    override val teamBadge: TextView get() {
        return binding.visibilityLabel as TextView
    }
}
