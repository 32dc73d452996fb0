/*
 * Shows one challenge post inside a LinearLayout. The constructor inflates the layout into this
 * view, checks that every required child exists, and only then creates the view binding. setPost
 * then fills the author, team label, text, like and comment counts, like icon, attachments and a
 * relative time from a PostModel. Taps on the avatar, counts, icons and more button go to
 * PostClickListener objects created on each bind. Taps on attachment images go to the optional
 * actionListener. The binding is public, so subclasses can change child views after calling
 * super.setPost.
 */
package com.lorriro.feature.newchallenge.post

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.allianz.wellness.R
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.enterprise.challenge.Post
import com.lorriro.rest.model.enterprise.challenge.PostVisibility
import com.lorriro.rest.model.enterprise.challenge.User
import com.lorriro.ui.custom.CollageMediaView
import com.lorriro.ui.views.user.AvatarView
import com.allianz.wellness.databinding.ViewChallengePostBinding as PostBinding
import app.post.PostModel
import app.util.setVisibleOrGone as visibleOrGone
import challenge.posts.PostClickListener
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings as d_2
import org.threeten.bp.ZonedDateTime
import challenge.posts.PostMenuListener

/**
 * Open so subclasses can reuse the layout and override setPost.
 */
open class PostView : LinearLayout {

    /**
     * Within this class only onImagesClicked is invoked, from the attachment collage.
     */
    interface ActionListener {
        fun onPostClicked(post: Post)
        fun onMoreClicked(post: Post)
        fun onLikeClicked(post: Post)
        fun onCommentClicked(post: Post)
        fun onUserClicked(user: User)
        fun onPostEdited(post: Post)
        fun onImagesClicked(images: List<Image>)
    }

    /**
     * When this is null, image taps in the attachment collage are dropped.
     */
    var actionListener: ActionListener? = null

    /**
     * Assigned once in the constructor, after inflation, and exposed so subclasses can reach the
     * child views.
     */
    val binding: PostBinding

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors that Android calls
     * when creating the view from code or XML.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = DEFAULT_STYLE
    ) : super(context, attrs, defStyleAttr) {
        // With this view as the non-null root, the inflated children are attached directly to it.
        // This must run before bindViews, which searches for those children.
        LayoutInflater.from(context).inflate(R.layout.view_challenge_post, this)
        binding = bindViews()
    }

    // Looks up every required child view; fails with the name of the first missing one.
    private fun bindViews(): PostBinding {
        // missingId is moved forward before each lookup, so when a lookup returns null it still
        // holds that view's ID.
        var missingId = R.id.attachmentsView
        val attachmentsView = d_2.findChildViewById<View>(this, R.id.attachmentsView) as CollageMediaView?
        if (attachmentsView != null) {
            missingId = R.id.commentImage
            val commentImage = d_2.findChildViewById<View>(this, R.id.commentImage) as ImageButton?
            if (commentImage != null) {
                missingId = R.id.commentsCount
                val commentsCount = d_2.findChildViewById<View>(this, R.id.commentsCount) as TextView?
                if (commentsCount != null) {
                    missingId = R.id.likeImage
                    val likeImage = d_2.findChildViewById<View>(this, R.id.likeImage) as ImageButton?
                    if (likeImage != null) {
                        missingId = R.id.likesCount
                        val likesCount = d_2.findChildViewById<View>(this, R.id.likesCount) as TextView?
                        if (likesCount != null) {
                            missingId = R.id.postText
                            val postText = d_2.findChildViewById<View>(this, R.id.postText) as TextView?
                            if (postText != null) {
                                missingId = R.id.postTime
                                val postTime = d_2.findChildViewById<View>(this, R.id.postTime) as TextView?
                                if (postTime != null) {
                                    missingId = R.id.postsMoreButton
                                    val postsMoreButton = d_2.findChildViewById<View>(this, R.id.postsMoreButton) as ImageButton?
                                    if (postsMoreButton != null) {
                                        missingId = R.id.userAvatar
                                        val userAvatar = d_2.findChildViewById<View>(this, R.id.userAvatar) as AvatarView?
                                        if (userAvatar != null) {
                                            missingId = R.id.userName
                                            val userName = d_2.findChildViewById<View>(this, R.id.userName) as TextView?
                                            if (userName != null) {
                                                missingId = R.id.visibilityLabel
                                                val visibilityLabel = d_2.findChildViewById<View>(this, R.id.visibilityLabel) as TextView?
                                                if (visibilityLabel != null) {
                                                    // This is reached only after all eleven lookups have
                                                    // found a view; the generated bind then builds the
                                                    // binding object.
                                                    return PostBinding.bind(this)

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, which makes the error message
        // identify the view.
        val resourceName = resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Turns a timestamp string into one of three labels, based on how far it lies before the
     * current time.
     */
    private fun setUpdatedTime(updated: String) {
        // ZonedDateTime.parse uses the ISO zoned format, so the string needs an offset or zone,
        // for example 2020-01-01T10:00Z.
        val date = ZonedDateTime.parse(updated) ?: return

        val updatedInMillis = date.toInstant().toEpochMilli()
        // Both limits are epoch milliseconds. If now is 12:00, justNowLimit is 11:00 today and
        // relativeSpanLimit is 12:00 yesterday.
        val justNowLimit = ZonedDateTime.now().minusHours(1L).toInstant().toEpochMilli()
        val relativeSpanLimit = ZonedDateTime.now().minusDays(1L).toInstant().toEpochMilli()
        val timeMessage = when {
            // Anything newer than one hour shows the fixed "just now" string; with now at 12:00, a
            // time of 11:30 lands here.
            updatedInMillis > justNowLimit -> {
                val message = context.getString(R.string.label_just_now_sync_time)
                message
            }
            // Between one hour and one day old, the label is relative with minute resolution;
            // 09:00 with now at 12:00 gives something like "3 hours ago".
            updatedInMillis > relativeSpanLimit -> {
                val minimumResolution: Long = 60 * 1000 // 1 minute
                DateUtils.getRelativeTimeSpanString(
                    updatedInMillis, ZonedDateTime.now().toInstant().toEpochMilli(),
                    minimumResolution
                )
            }
            else -> {
                // Older than a day, the label is a relative date plus the time of day, and it
                // changes to an absolute date once the time is more than a week old.
                DateUtils.getRelativeDateTimeString(
                    context,
                    updatedInMillis,
                    DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.WEEK_IN_MILLIS,
                    DateUtils.FORMAT_SHOW_TIME
                )
            }
        }
        binding.postTime.text = timeMessage
    }

    /**
     * Called for each post shown. The listeners on the avatar, like count, like icon, comment icon
     * and more button are replaced on every call.
     */
    open fun setPost(postModel: PostModel) {
        val post = postModel.post
        binding.userAvatar.setAvatar(post.user.profilePicture, post.user.displayName, true)
        // The integer passed to PostClickListener differs for each control: 0 for the avatar, 2
        // for the like icon and 3 for the comment icon.
        binding.userAvatar.setOnClickListener(PostClickListener(this, post, 0))
        binding.userName.text = post.user.displayName
        // The team label is visible only for TEAM posts and gone for every other visibility.
        binding.visibilityLabel.visibleOrGone(post.visibility == PostVisibility.TEAM)

        val postText = post.content

        // Null, empty or whitespace-only content hides the text. Setting VISIBLE in the other
        // branch restores the text if an earlier bind hid it.
        if (postText == null || postText.isBlank()) {
            binding.postText.visibility = View.GONE
        } else {
            binding.postText.visibility = View.VISIBLE
            binding.postText.text = post.content
        }

        // The count both selects the plural form and fills its format argument, so 1 uses the
        // singular form and 5 the plural one.
        binding.likesCount.text = this.resources.getQuantityString(
            R.plurals.timeline_card_likes,
            post.likesCount,
            post.likesCount
        )

        // This uses a different PostClickListener constructor, with the post first and no integer.
        binding.likesCount.setOnClickListener(PostClickListener(post, this))

        binding.commentsCount.text = this.resources.getQuantityString(
            R.plurals.timeline_card_comments,
            post.repliesCount,
            post.repliesCount
        )

        // A liked post shows the filled heart, and any other post shows the outlined one.
        binding.likeImage.setImageDrawable(ContextCompat.getDrawable(context, if (post.liked) R.drawable.ic_heart_24 else R.drawable.ic_heart_border_24))
        binding.likeImage.setOnClickListener(PostClickListener(this, post, 2))

        // The comment icon is gone once the post is completed.
        binding.commentImage.visibleOrGone(post.isCompleted.not())
        binding.commentImage.setOnClickListener(PostClickListener(this, post, 3))
        // The more button receives the whole PostModel instead of only the Post.
        binding.postsMoreButton.setOnClickListener(PostClickListener(this, postModel))
        // The attachment view is hidden when attachments is null and only filled otherwise.
        binding.attachmentsView.visibleOrGone(post.attachments != null)
        post.attachments?.let {
            binding.attachmentsView.attachments = it
            // The listener reads actionListener when an image is tapped, so a listener set after
            // binding still receives the tap.
            binding.attachmentsView.imageClickListener = object : CollageMediaView.ImageClickListener { override fun onImagesClick(images: List<Image>) {
                actionListener?.onImagesClicked(images)
            } }
        }
        // The label is built from the post's creation date.
        setUpdatedTime(post.dateCreated)
    }

    companion object {
        /**
         * A value of 0 means no default style attribute is applied.
         */
        const val DEFAULT_STYLE = 0
    }
}
