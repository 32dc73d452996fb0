package com.lorriro.ui.calleno.activities

import app.onboarding3.EditorActionListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import actionplan.progress.AppUtilsKt
import api.SchedulerProvider
import api.SocialService
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityCommentViewBinding
import com.allianz.wellness.databinding.ItemCommentBinding
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.calleno.Post
import io.reactivex.android.schedulers.AndroidSchedulers
import org.threeten.bp.ZonedDateTime
import app.wall.CommentsPresenter
import app.challenge.wall.RefreshListener
import comments.CommentsView

/**
 * The old walls' comments screen (CommentLauncher opens it for a result with the post under
 * "args_post_id"): the post, its comments from the server (pulled down, loaded again), and a field
 * to add one (the keyboard's send action or the send button). It ends with RESULT_OK once a comment
 * was added, so the wall reloads its counts.
 */
class CommentViewActivity : BaseToolbarActivity(), CommentsView {

    lateinit var binding: ActivityCommentViewBinding
    private lateinit var socialService: SocialService
    private lateinit var post: Post
    private val comments = CommentsAdapter()
    lateinit var presenter: CommentsPresenter

    override val screenName: String?
        get() = null

    override fun injectComponent(component: AppComponent) {
        val impl = component as AppComponentImpl
        impl.inject(this)
        socialService = impl.socialServiceProvider.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommentViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        post = intent.getParcelableExtra(KEY_POST)!!
        binding.commentPostAuthor.text = post.user?.displayName
        binding.commentPostMessage.text = post.message
        binding.commentsList.layoutManager = LinearLayoutManager(this)
        binding.commentsList.adapter = comments
        // Only the send action sends; the action is then consumed.
        binding.commentInput.setOnEditorActionListener(EditorActionListener(this))
        binding.commentSendButton.setOnClickListener { dispatchSendEvent() }
        binding.commentsRefresh.setOnRefreshListener(RefreshListener(this))
        presenter = CommentsPresenter(socialService, post, SchedulerProvider.provideInstance(), AndroidSchedulers.mainThread())
        presenter.attach(this)
        presenter.reload()
    }

    override fun onDestroy() {
        if (this::presenter.isInitialized && presenter.isAttached()) {
            presenter.detach()
        }
        super.onDestroy()
    }

    override fun showComments(comments: List<Post>) {
        showCommentProgress(false)
        this.comments.items = comments
        this.comments.notifyDataSetChanged()
        binding.commentsEmpty.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Sends the typed comment; an empty one is refused with a message and nothing is sent. */
    fun dispatchSendEvent() {
        val text = binding.commentInput.text.toString().trim()
        if (text.isEmpty()) {
            binding.commentInput.error = getString(R.string.comment_empty)
            return
        }
        presenter.sendComment(text)
    }

    override fun onCommentSent() {
        binding.commentInput.setText("")
        setResult(RESULT_OK)
        presenter.reload()
    }

    override fun removeComment(position: Int) {
        comments.notifyItemRemoved(position)
        binding.commentsEmpty.visibility = if (comments.items.isEmpty()) View.VISIBLE else View.GONE
    }

    /** The wall shows the post's comment count, so it reloads once this screen ends. */
    override fun updatePostInfo(dateCreated: ZonedDateTime, commentCount: Int) {
        setResult(RESULT_OK)
    }

    override fun showCommentProgress(visible: Boolean) {
        binding.commentProgress.visibility = if (visible) View.VISIBLE else View.GONE
        binding.commentSendButton.isEnabled = !visible
        if (!visible) binding.commentsRefresh.isRefreshing = false
    }

    override fun showError(error: Throwable) {
        showCommentProgress(false)
        AppUtilsKt.showErrorSnackbar(binding.root, ResponseException(error))
    }

    /** A comment's row: its author and its text. */
    class CommentsAdapter : RecyclerView.Adapter<CommentsAdapter.Holder>() {
        var items: List<Post> = emptyList()

        class Holder(val binding: ItemCommentBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.commentAuthor.text = items[position].user?.displayName
            holder.binding.commentMessage.text = items[position].message
        }
    }

    companion object {
        const val KEY_POST = "args_post_id"
        const val DEFAULT_FLAG = 0
    }
}
