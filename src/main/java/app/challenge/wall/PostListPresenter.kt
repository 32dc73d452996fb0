/*
 * Loads the posts of one wall through SocialService and pushes them to an attached PostListView.
 * It keeps the last loaded list so that positions coming from the view can be resolved. id and
 * wallType must be set before loadPosts, because they are lateinit and are read when the request
 * is built. Results arrive on observeScheduler and go to showPosts; failures go to onError, and
 * both clear the loading state.
 */
package app.challenge.wall

import api.ApiErrorHandlerFunction
import api.SocialService
import app.config.AppConfig
import app.model.SessionManager
import app.mvp.BasePresenter
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.challenges.WallType
import com.lorriro.rest.model.calleno.Post
import io.reactivex.Scheduler
import io.reactivex.Single
import javax.inject.Inject

class PostListPresenter @Inject constructor(
        var configuration: AppConfig,
        var client: SocialService,
        var subscribeScheduler: Scheduler,
        var observeScheduler: Scheduler,
        private val profileProvider: SessionManager) : BasePresenter<PostListPresenter.PostListView>() {
    var posts: MutableList<Post> = mutableListOf()
    lateinit var id: String
    lateinit var wallType: WallType
    var commentLauncher: CommentLauncher? = null

    var cursor: String? = null

    interface PostListView {
        fun showLoading(loading: Boolean)
        fun showError(error: ResponseException)
        fun showPosts(posts: List<Post>)
        fun showEmptyState(empty: Boolean)
        fun notifyItemChanged(position: Int)
    }

    //==============================================================================================
    // functions
    //==============================================================================================

    fun isNotOwnPost(position: Int): Boolean {
        // Compares the stored profile's username with the post author's userName. With no stored
        // profile, "" is used instead, so a post whose author has a null userName still counts as
        // not own. position must be within posts.
        val profile = profileProvider.getStoredProfile()
        val username = if (profile != null) profile.username else ""
        val currentUsername = posts[position].user?.userName
        return username != currentUsername
    }

    // Always starts from the first page, whatever cursor is passed in
    fun loadPosts(fromCursor: String? = "0") {
        cursor = "0"
        view?.showLoading(true)
        // Errors first go through ApiErrorHandlerFunction via onErrorResumeNext, so onError only
        // sees failures from the Single it returns. The subscription is registered with the
        // presenter through addSubscription.
        addSubscription(client.api.getPosts(wallType, id, cursor)
                .onErrorResumeNext(ApiErrorHandlerFunction(client, 0) as io.reactivex.functions.Function<Throwable, Single<List<Post>>>)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(::showPosts, ::onError))
    }

    fun showPosts(postList: List<Post>) {
        view?.showLoading(false)
        view?.showPosts(postList)
        // The view receives the list before this field is replaced. Later position lookups, such
        // as isNotOwnPost, index into this copy.
        posts = postList.toMutableList()
        if (posts.isEmpty()) {
            view?.showEmptyState(true)
        } else {
            view?.showEmptyState(false)
        }
    }

    fun onError(error: Throwable) {
        view?.showLoading(false)
        view?.showError(ResponseException(error))
    }
}
