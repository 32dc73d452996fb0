/*
 * Declares the callbacks a post list screen implements on top of BaseView, so other code can push
 * full post lists, single-post changes by index, counts, likes, and refresh or loading state into
 * it.
 */
package app.calleno

import app.base3.BaseView
import com.lorriro.rest.model.calleno.Post
import com.lorriro.rest.model.timeline.Likes
import org.threeten.bp.ZonedDateTime

interface PostListView : BaseView{
    fun showPosts(posts: List<Post>, reload: Boolean)
    fun onPostDeleted(item: Post)
    fun setRefreshing(refreshing: Boolean)
    fun onRefreshFailed()
    fun onPostCountChanged(count: Int)
    fun setLoading(loading: Boolean)
    fun onPostCommentsChanged(post: Post, index: Int)
    fun onPostLikeChanged(post: Post, index: Int)
    fun onLikesUpdated(likes: Likes)
    fun onPostDateChanged(dateTime: ZonedDateTime, index: Int)
    fun onPostOpened(post: Post)
    fun onPostShared(post: Post)
}
