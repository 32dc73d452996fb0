/*
 * Binds a paged list of posts to RecyclerView rows and picks one of three photo layouts by
 * attachment count. getItemViewType returns 1, 2 or 3, and onCreateViewHolder inflates the
 * matching layout into an AttachmentsPostViewHolder that shares the adapter's actions provider and
 * PublishSubject. onBindViewHolder fills in the author, the text, the counts and a relative
 * timestamp, and wires click listeners to the post being bound. The diff callback lets the paging
 * library rebind only rows that changed, and onViewRecycled passes each holder to its own recycle
 * step.
 */
package post.actions

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.allianz.wellness.R
import com.lorriro.rest.model.enterprise.challenge.Post
import com.lorriro.rest.model.enterprise.challenge.PostVisibility
import io.reactivex.subjects.PublishSubject
import app.model.SessionManager as AppActionsProvider
import org.threeten.bp.ZonedDateTime
import challenge.posts.PostAction
import app.util.hide
import app.util.setVisibleOrGone
import app.util.show

class PostAdapter(
    private val actions: AppActionsProvider?,
    private val actionsSelectedSubject: PublishSubject<PostAction>
) : PagedListAdapter<Post, PostViewHolder>(
    POST_DIFF_CALLBACK
) {

    /**
     * Counting the attachments picks the layout: null, none or one gives 1, exactly two gives 2,
     * and three or more gives 3, so a post with four attachments also uses the three-photo layout.
     */
    override fun getItemViewType(position: Int): Int {
        val post = getItem(position)
        return if (post?.attachments != null && post.attachments!!.size > 1) {
            if (post.attachments!!.size == 2) {
                2
            } else {
                3
            }
        } else {
            1
        }
    }

    /**
     * A null item is a placeholder the paged list has not loaded yet, so nothing is set and the
     * holder keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val post = getItem(position)
        if (post != null) {

            holder.avatarView.setAvatar(post.user.profilePicture, post.user.displayName, true)
            holder.nameText.text = post.user.displayName
            holder.teamBadge.visibility =
                if (post.visibility == PostVisibility.TEAM) View.VISIBLE else View.GONE

            if (post.content.isNullOrBlank()) {
                hide(holder.contentText)
            } else {
                show(holder.contentText)
                holder.contentText.text = post.content
            }

            holder.setAttachments(post.attachments)

            // Listeners are set again on every bind because a holder is reused for other posts,
            // and a listener left over from an earlier bind would act on that earlier post.
            holder.likesText.setOnClickListener(
                PostActionsListener(
                    post,
                    holder
                )
            )
            holder.bindLikes(post)

            holder.commentsText.text = holder.view.resources.getQuantityString(
                R.plurals.timeline_card_comments,
                post.repliesCount,
                post.repliesCount
            )

            holder.likeButton.setImageDrawable(holder.getLikeIcon(post.liked))
            holder.likeButton.setOnClickListener(
                PostActionsListener(
                    holder,
                    post,
                    1
                )
            )


            holder.commentButton.setOnClickListener(
                PostActionsListener(
                    holder,
                    post,
                    2
                )
            )

            holder.view.setOnClickListener(
                PostNavigationListener(
                    post,
                    0
                )
            )

            holder.completeButton.setVisibleOrGone(!post.isCompleted)
            holder.completeButton.setOnClickListener(
                PostNavigationListener(
                    post,
                    1
                )
            )

            holder.avatarView.setOnClickListener(PostActionsListener(holder, post, 3))

            // Format time
            val time = ZonedDateTime.parse(post.dateCreated)
            // dateCreated must be zoned ISO-8601 text, because ZonedDateTime.parse throws on
            // anything else before this check is reached.
            if (time != null) {
                val timeInMs = time.toInstant().toEpochMilli()
                val yesterdayInMs = ZonedDateTime.now().minusDays(1).toInstant().toEpochMilli()
                // This cut-off is one hour before now.
                val today = ZonedDateTime.now().minusHours(1).toInstant().toEpochMilli()
                // The branches are checked newest first: a post 30 minutes old shows the just-now
                // label, one 5 hours old gets a minute-granular span such as 5 hours ago, and one
                // 2 days old falls through to the date-and-time string.
                val text = when {
                    timeInMs > today -> (
                        holder.view.context.getString(
                            R.string.label_just_now_sync_time
                        )
                    )
                    timeInMs > yesterdayInMs -> DateUtils.getRelativeTimeSpanString(
                        timeInMs,
                        ZonedDateTime.now().toInstant().toEpochMilli(),
                        DateUtils.MINUTE_IN_MILLIS
                    )
                    else -> DateUtils.getRelativeDateTimeString(
                        holder.view.context,
                        timeInMs,
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.WEEK_IN_MILLIS,
                        DateUtils.FORMAT_SHOW_TIME
                    )
                }
                holder.timeText.text = text
            }
        }

    }

    /**
     * Inflates the layout that matches the code from getItemViewType, with the last argument
     * passed per layout as it stands; getItemViewType returns only 1 to 3, so the throwing branch
     * is reached only by other codes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        return when (viewType) {
            1 -> AttachmentsPostViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_challenge_post_one_photo,
                    parent,
                    false
                ), actions, actionsSelectedSubject, 1
            )
            2 -> AttachmentsPostViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_challenge_post_two_photos,
                    parent,
                    false
                ), actions, actionsSelectedSubject, 0
            )
            3 -> AttachmentsPostViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_challenge_post_three_photos,
                    parent,
                    false
                ), actions, actionsSelectedSubject, 2
            )
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Hands cleanup to the holder's own recycle before the view is reused for another post.
     */
    override fun onViewRecycled(holder: PostViewHolder) {
        holder.recycle()
    }

    companion object {
        /**
         * Rows are matched by post id, and a matched row is rebound only when Post equality
         * reports a change, so Post's equals decides which rows redraw.
         */
        private val POST_DIFF_CALLBACK = object : DiffUtil.ItemCallback<Post>() {
            override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean =
                oldItem == newItem
        }
    }
}
