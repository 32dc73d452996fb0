package app.post

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.challenge3.ErrorLogger
import app.di.TaskRunnable
import app.model.SessionManager
import challenge.posts.PostActionsUseCase
import challenge.posts.PostsDataSourceFactory
import com.lorriro.rest.model.enterprise.challenge.Post
import g1.o_2

class PostCommentsViewModel(private val post: Post, private val postRepository: PostActionsUseCase,
                            loginManager: SessionManager) : ViewModel() {

    private val disposables = lk.a_2(0)
    private var comments: List<PostModel>? = null
    /**
     * Built once, so the user id is read only when the view model is created.
     */
    private var postModel: PostModel = PostModel(post, loginManager.getUserId())

    val postLiveData = MutableLiveData<PostModel>()
    val stateLiveData = MutableLiveData<ViewState>()
    val likedLiveData = MutableLiveData<Boolean>()

    /**
     * The count is adjusted before the flag flips, so it uses the old state. For example, liked
     * with 5 likes becomes 4 likes, not liked.
     */
    fun toggleLike(post: Post) {
        post.likesCount = if (post.liked) post.likesCount - 1 else post.likesCount + 1
        post.liked = !post.liked
    }

    fun loadCommentsPaged() {
        val config = g1.i_2.b_2(20, 10, false, 20, Int.MAX_VALUE)
        // Pages are keyed by the constructor post's id, not a post passed to a method.
        val pagedListBuilder = o_2(PostsDataSourceFactory(postRepository, post.id), config)
        pagedListBuilder.b(postRepository.ioScheduler)
        pagedListBuilder.c(postRepository.mainScheduler)

        val pagedList = pagedListBuilder.a()
                .w(PostCommentsConsumer(this, 0), PostCommentsConsumer(this, 1), ok.a_2.c, ok.a_2.d)

        // Added to disposables so onCleared releases it with everything else.
        disposables.b(pagedList)
    }

    /**
     * Fetches comments for the given post in a single request, separate from the paged load.
     */
    fun loadComments(post: Post) {
        val loadComments = postRepository.api.getPostComments(post.id)
                .m(postRepository.ioScheduler)
                .h(postRepository.mainScheduler)
                .k(TaskRunnable(this), ErrorLogger.onError)

        disposables.b(loadComments)
    }

    override fun onCleared() {
        disposables.c()
    }
}
