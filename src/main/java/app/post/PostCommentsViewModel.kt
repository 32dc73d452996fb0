/*
 * Pages the comments of one post through an RxJava paged-list observable, and can delete a post
 * before paging again. Every subscription goes into one CompositeDisposable, which is cleared when
 * the ViewModel is cleared.
 */
package app.post

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import app.model.SessionManager
import challenge.posts.PostActionsUseCase
import challenge.posts.PostsDataSourceFactory
import com.lorriro.rest.model.enterprise.challenge.Post
import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder as o_2

class PostCommentsViewModel(val post: Post, val postRepository: PostActionsUseCase,
                            loginManager: SessionManager) : ViewModel() {

    val disposables = CompositeDisposable()
    @JvmField var commentsModel: List<PostModel>? = null
    @JvmField var postModel: PostModel = PostModel(post, loginManager.userId)

    @JvmField val postLiveData = MutableLiveData<PostModel>()
    @JvmField val stateLiveData = MutableLiveData<ViewState>()
    @JvmField val likedLiveData = MutableLiveData<Boolean>()

    /**
     * Reads liked before flipping it. A liked post with 10 likes becomes unliked with 9, and an
     * unliked one with 10 becomes liked with 11. The given Post is changed in place.
     */
    fun toggleLike(post: Post) {
        post.likesCount = if (post.liked) post.likesCount - 1 else post.likesCount + 1
        post.liked = !post.liked
    }

    fun loadCommentsPaged() {
        // Pages hold 20 items and the first load asks for 20. A new page is requested when 10
        // items remain, and unloaded rows get no placeholders.
        val config = PagedList.Config.Builder().setPageSize(20).setPrefetchDistance(10).setEnablePlaceholders(false).setInitialLoadSizeHint(20).build()
        val pagedListBuilder = o_2(PostsDataSourceFactory(postRepository, post.id), config)
        pagedListBuilder.setFetchScheduler(postRepository.ioScheduler)
        pagedListBuilder.setNotifyScheduler(postRepository.mainScheduler)

        // Each call subscribes anew and adds another disposable, and earlier subscriptions stay
        // active until onCleared.
        val pagedList = pagedListBuilder.buildObservable()
                .subscribe(PostCommentsConsumer(this, 0), PostCommentsConsumer(this, 1))

        disposables.add(pagedList)
    }

    /**
     * Deletes the given post (the shown one or one of its comments), then reloads the comments.
     */
    fun loadComments(post: Post) {
        // Paging reloads only after the deletion succeeds; a failure is only logged.
        val loadComments = postRepository.deletePost(post.id)
                .subscribeOn(postRepository.ioScheduler)
                .observeOn(postRepository.mainScheduler)
                .subscribe({ loadCommentsPaged() }, { Logger.logError(it) })

        disposables.add(loadComments)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
