/*
 * Shows a wall's posts in a list with pull-to-refresh and an empty-state title, and acts as the
 * PostListView that PostListPresenter draws into. The presenter is built in init from the app
 * component. wallListAdapter is lateinit and is not assigned here, so it must be set from outside
 * before showPosts or notifyItemChanged runs. postActionListener handles row actions by looking up
 * the presenter's posts by adapter position: menu, avatar, likes, comments and images. Swipe
 * refreshes go to a RefreshListener that wraps this view.
 */
package com.lorriro.feature.challenge.detail.teamwall

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ViewWallBinding
import com.lorriro.LorriroApp
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.calleno.Post
import com.lorriro.ui.user.UserProfileActivity
import app.di.AppComponentImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import actionplan.progress.AppUtilsKt.showErrorSnackbar
import api.SchedulerProvider
import app.metrics.DialogUtil
import app.util.setVisibleOrGone
import app.challenge.wall.PostClickListener
import app.challenge.wall.PostFeedAdapter
import app.challenge.wall.PostListPresenter
import app.challenge.wall.PresenterConsumer
import app.challenge.wall.RefreshListener
import app.challenge.wall.ToggleLikeTask

class WallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr), PostListPresenter.PostListView {

    lateinit var presenter: PostListPresenter
    lateinit var wallListAdapter: PostFeedAdapter
    val binding: ViewWallBinding
    /**
     * Created in init and registered on the swipe layout further down.
     */
    private lateinit var refreshListener: SwipeRefreshLayout.OnRefreshListener
    lateinit var postActionListener: PostFeedAdapter.PostActionListener
    private var loading = false
    /** Shows the posters' team labels (the global wall's rows); the adapter takes it once. */
    var showTeamName = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_wall, this, false)
        addView(view)
        binding = ViewWallBinding.bind(view)
        refreshListener = RefreshListener(this)
        postActionListener = object : PostFeedAdapter.PostActionListener {

            override fun onMenuClick(position: Int) {
                val wallView = this@WallView
                // The dialog offers delete for the user's own post and report for anyone else's.
                // PostClickListener receives the position to act on.
                DialogUtil.showPostActionDialog(wallView.context, if (wallView.presenter.isNotOwnPost(position)) R.string.report else R.string.delete,
                        PostClickListener(wallView, position))
            }

            override fun onAvatarClick(position: Int) {
                val wallPresenter = presenter
                // Requires the presenter's commentLauncher to be set. If its context reference has
                // been cleared, no profile opens.
                val navigator = wallPresenter.commentLauncher!!
                val post = wallPresenter.posts[position]
                val context = navigator.contextRef.get()
                if (context != null) {
                    context.startActivity(UserProfileActivity.createIntent(context, post.user?.userName))
                }
            }

            override fun onLikesClick(position: Int) {
                val wallPresenter = presenter
                // The spinner is shown before the request. The post's likes and hasLiked must be
                // non-null, and ToggleLikeTask receives the likes object and the position when the
                // call succeeds.
                wallPresenter.view?.showLoading(true)
                val post = wallPresenter.posts[position]
                val likes = post.likes
                val id = post.id
                val hasLiked = likes?.hasLiked
                // Unlike when the post is already liked, otherwise like it
                wallPresenter.addSubscription((if (hasLiked!!) wallPresenter.client.unlikePost(id) else wallPresenter.client.likePost(id))
                        .observeOn(wallPresenter.observeScheduler)
                        .subscribeOn(wallPresenter.subscribeScheduler)
                        .subscribe(ToggleLikeTask(likes, wallPresenter, position), PresenterConsumer(wallPresenter, 3)))
            }

            override fun onCommentClick(position: Int) {
                val wallPresenter = presenter
                wallPresenter.commentLauncher!!.openComments(wallPresenter.posts[position])
            }

            override fun onImageClick(position: Int) {
                val wallPresenter = presenter
                // An image tap does the same thing as a comment tap: it opens the post's comments.
                wallPresenter.commentLauncher!!.openComments(wallPresenter.posts[position])
            }
        }
        binding.swipeRefreshWall.setOnRefreshListener(refreshListener)
        binding.emptySearchTitle.setText(R.string.wall_post_none)
        val component = LorriroApp.instance.component as AppComponentImpl
        presenter = PostListPresenter(component.configurationPreferencesProvider.get(), component.socialServiceProvider.get(),
                SchedulerProvider.provideInstance(), AndroidSchedulers.mainThread(), component.sessionManager())


    }

    override fun showLoading(isLoading: Boolean) {
        // The presenter drives the swipe spinner, including during like toggles.
        binding.swipeRefreshWall.isRefreshing = isLoading
    }

    override fun notifyItemChanged(position: Int) {
        // The position must index the adapter's current posts list.
        wallListAdapter.notifyItemChanged(position)
    }

    override fun showError(exception: ResponseException) {
        showErrorSnackbar(this, exception)
    }

    override fun showPosts(newPosts: List<Post>) {
        val adapter = wallListAdapter
        // calculateDiff runs synchronously, so it reads the old contents before the clear below.
        // Clearing first would make every row look new. For example, going from old [A, B] to new
        // [B, C] dispatches one removal and one insertion instead of a full refresh. Moves are
        // detected.
        val diffResult = DiffUtil.calculateDiff(adapter.PostDiffCallback(adapter.posts, newPosts), true)
        adapter.posts.clear()
        adapter.posts.addAll(newPosts)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
    }

    override fun showEmptyState(isEmpty: Boolean) {
        // The title is GONE rather than invisible when the list has posts, so it takes no space.
        binding.emptySearchTitle.setVisibleOrGone(isEmpty)
    }

    companion object {
        private val INITIAL_VALUE = 0
    }
}
