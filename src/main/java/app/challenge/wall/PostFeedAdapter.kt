/*
 * Binds social wall posts to RecyclerView rows, each row a UserPostView whose click callbacks
 * PostViewHolder forwards, by adapter position, to an optional PostActionListener. Callers fill
 * the public posts list. onBindViewHolder reads the post at the row's position and fills the
 * image, message, like text and icon, relative date, avatar, user name and team label.
 * PostDiffCallback compares two post lists for DiffUtil, matching identity by id and contents by
 * equality.
 */
package app.challenge.wall

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.metrics.DateTimeFormatting
import app.metrics.ImageUtils
import app.util.hide
import app.util.loadPlaceholderIcon
import app.util.setVisibleOrInvisible
import app.util.show
import com.allianz.wellness.R
import com.lorriro.feature.challenge.detail.teamwall.UserPostView
import com.lorriro.feature.fullscreenimage.FullscreenImageActivity.FullscreenImageIntentFactory
import com.lorriro.rest.model.calleno.Post

class PostFeedAdapter(private val showTeamName: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemCount and binding read this list directly, so the adapter has to be notified after it
     * is replaced or changed.
     */
    var posts: MutableList<Post> = mutableListOf()
    var listener: PostActionListener? = null

    /**
     * Maps view callbacks onto listener calls: post clicks become image clicks, user clicks become
     * menu clicks, and more clicks become likes clicks. With no listener set, clicks are dropped.
     */
    inner class PostViewHolder(view: View) : RecyclerView.ViewHolder(view), UserPostView.ClickListener {
        override fun onAvatarClick() {
            listener?.onAvatarClick(adapterPosition)
        }

        var postView: UserPostView = view as UserPostView

        init {
            // Registers this holder as the UserPostView click callback, so the overrides here
            // receive its events.
            postView.setOnClickListener(this)
        }

        override fun onPostClick() {
            listener?.onImageClick(adapterPosition)
        }

        override fun onUserClick() {
            listener?.onMenuClick(adapterPosition)
        }

        override fun onCommentsClick() {
            listener?.onCommentClick(adapterPosition)
        }

        override fun onMoreClick() {
            listener?.onLikesClick(adapterPosition)
        }
    }

    //==============================================================================================
    // functions
    //==============================================================================================

    override fun getItemCount() = posts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PostViewHolder).postView.apply {
            val post = posts[position]
            val user = post.user
            val attachments = post.attachments
            val likeData = post.likes
            val commentsData = post.comments
            // Requires the post's comments data; if it is null, the !! throws and binding fails.
            setNumberOfComments(commentsData?.totalCount!!)
            val text = post.message
            // Only the first attachment is shown. When its large image URL resolves, the image is
            // loaded, and tapping it opens the fullscreen viewer; otherwise the image view is
            // hidden. Both hide branches matter because a recycled row may still show the previous
            // post's image.
            if (attachments.isNotEmpty()) {
                val attachment = attachments[0]
                val imageId = ImageUtils.toAbsoluteUrl(attachment.image.postLarge)
                if (imageId != null) {
                    show(binding.postImage)
                    ImageUtils.loadImage(context, imageId, binding.postImage)
                    binding.postImage.setOnClickListener { context.startActivity(FullscreenImageIntentFactory.createIntent(context, imageId)) }
                } else {
                    hide(binding.postImage)
                }
            } else {
                hide(binding.postImage)
            }
            binding.textViewMessage.text = text
            // The like text and icon are set only when likes data is present.
            likeData?.apply {
                val hasLiked = hasLiked
                val likes = this.totalCount.toInt()
                // With 0 likes the plain text is shown, even if hasLiked is true. With 1 like that
                // is the viewer's own, the me-only text is shown. With 3 likes including the
                // viewer, the user plural gets quantity 2, the others besides the viewer. With 3
                // likes not including the viewer, the others plural gets quantity 3.
                val likesText = when {
                    likes == 0 -> context.getText(R.string.social_like_this)
                    hasLiked && likes == 1 -> context.getText(R.string.timeline_entry_likes_me_only)
                    hasLiked && likes > 1 -> context.resources.getQuantityString(R.plurals.social_like_this_user, (likes - 1), (likes - 1))
                    else -> context.resources.getQuantityString(R.plurals.social_like_this_others, likes, likes)
                }
                binding.textViewLikes.text = likesText
                if (hasLiked) {
                    binding.textViewLikes.loadPlaceholderIcon(R.drawable.ic_like_filled)
                } else {
                    binding.textViewLikes.loadPlaceholderIcon(R.drawable.ic_like_outline)
                }
            }
            val dateTime = DateTimeFormatting.getRelativeTime(post.dateCreated)
            setCreatedDate(dateTime)

            val absoluteImageUrl = ImageUtils.toAbsoluteUrl(user?.image?.userDisplayImage)
            ImageUtils.loadAvatar(context, binding.avatar, absoluteImageUrl, user?.displayName)
            setUserName(user?.displayName)
            // The team label is visible only when showTeamName is set; when invisible, it still
            // keeps its space in the layout.
            setVisibleOrInvisible(binding.textViewUserTeam, showTeamName)
            binding.textViewUserTeam.text = post.userLabel
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            PostViewHolder(UserPostView(parent.context))

    interface PostActionListener {
        fun onImageClick(position: Int)
        fun onMenuClick(position: Int)
        fun onCommentClick(position: Int)
        fun onLikesClick(position: Int)
        fun onAvatarClick(position: Int)
    }

    /**
     * Items match by post id and count as unchanged only when the Post objects are equal. A post
     * with the same id but different data is therefore reported as changed in place.
     */
    inner class PostDiffCallback(val oldPosts: List<Post>, val newPosts: List<Post>) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                oldPosts[oldItemPosition].id == newPosts[newItemPosition].id

        override fun getOldListSize() = oldPosts.size

        override fun getNewListSize() = newPosts.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                oldPosts[oldItemPosition] == newPosts[newItemPosition]
    }
}
