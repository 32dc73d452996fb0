/*
 * Shows one challenge post above a paged list of its comments, and sends taps on the post or on
 * any comment to the view model, a confirmation dialog or navigation. onCreate must run first: it
 * takes the session manager, post actions use case and Gson from the app component, parses the
 * post from the navigation argument and builds both view models, which onViewCreated then uses.
 * onCreateView creates the binding and toolbar binding, and onDestroyView clears them and disposes
 * the report subscription. Two LiveData streams drive the screen: postLiveData for the header post
 * and stateLiveData for loading and comment results, each watched through a StateObserver.
 */
package com.lorriro.feature.newchallenge.post.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import app.challenge3.ChallengeViewModel as SharedChallengeViewModel
import com.allianz.wellness.R
import com.allianz.wellness.databinding.FragmentPostCommentsBinding
import com.allianz.wellness.databinding.ItemChallengePostCommentBinding
import com.allianz.wellness.databinding.ToolbarBinding
import com.lorriro.LorriroApp
import com.lorriro.feature.newchallenge.post.PostView
import com.lorriro.feature.newchallenge.post.create.CreatePostParams
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.enterprise.challenge.Post
import com.lorriro.rest.model.enterprise.challenge.User
import app.debug.LogTask
import app.ui.divider.DividerItemDecoration as DividerDecoration
import app.di.ActionToMakePostArgs
import app.di.ActionToPostCymevexArgs
import app.di.ActionToProfileArgs
import app.di.ActionToReportPostArgs
import app.di.ActionToShowImageArgs
import app.di.AppComponentImpl
import dialogs.ConfirmationDialogFragment
import com.google.gson.Gson as GsonProvider
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.Disposable
import app.model.SessionManager
import navigation.getBackStackResult
import app.post.PostCommentsFragmentArgs
import app.post.PostCommentsViewModel
import app.post.ViewModelFactory as PostCommentsViewModelFactory
import app.post.PostDialogClickListener
import app.post.PostModel
import app.post.PostCommentsConsumer as PostReportConsumer
import app.post.PostRetryConsumer
import app.post.StateObserver
import app.post.ViewState
import challenge.posts.PostActionsUseCase
import io.reactivex.internal.functions.Functions as RxFunctions
import ui.SuccessSnackbar
import app.util.hide
import app.util.observeLiveData

class PostCommentsFragment : Fragment() {

    /**
     * Resolved lazily from the fragment arguments; onCreate reads serializedPost from it.
     */
    private val navArgs: PostCommentsFragmentArgs by navArgs()

    /**
     * Non-null only between onCreateView and onDestroyView, so the !! reads in onViewCreated and
     * the listeners depend on running inside that window.
     */
    var binding: FragmentPostCommentsBinding? = null
    private var toolbarBinding: ToolbarBinding? = null
    private var reportDisposable: Disposable? = null
    /**
     * These lateinit fields are assigned in onCreate, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PostCommentsViewModel
    lateinit var sharedChallengeViewModel: SharedChallengeViewModel
    lateinit var loginManager : SessionManager
    lateinit var postsRepository : PostActionsUseCase
    lateinit var gson : GsonProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPostCommentsBinding.inflate(
                inflater,
                container,
                false)
        // The toolbar is looked up by id inside the inflated root, so the layout has to contain a
        // view with that id.
        toolbarBinding = ToolbarBinding.bind(binding!!.root.findViewById(R.id.toolbar))
        return binding!!.root
    }

    /**
     * Dropping the bindings stops the fragment from holding the destroyed view, and disposing the
     * subscription stops report confirmations from reaching the view model after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        toolbarBinding = null
        reportDisposable?.dispose()
        reportDisposable = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The snackbar appears only for a value of true, and false or null shows nothing.
        observeLiveData(viewModel.likedLiveData) {
            if(it == true) {
                SuccessSnackbar.make(binding!!.rootView, getString(R.string.post_report_success_message)).show()
            }
        }

        // The subject comes from the activity-scoped view model, so a confirmation made on another
        // screen of the same activity still reaches this fragment.
        val reportSubject = sharedChallengeViewModel.confirmSubject
        BehaviorSubject.create<Boolean>()
        // Only true values start a PostReportConsumer, and the subscription is tied to the view
        // and disposed in onDestroyView.
        reportDisposable = reportSubject.filter { it == true }.subscribe(
                PostReportConsumer(viewModel, 2),  { Logger.logError(it) })


        // If a User came back on the back stack, the header post is copied with that user, keeping
        // its other fields, and republished so the header redraws.
        val user = getBackStackResult<User>("key_user")
        user?.let {
            viewModel.postModel.post = viewModel.post.copy(user = it)
            viewModel.postLiveData.value = viewModel.postModel
        }


        binding!!.run {
            toolbarBinding!!.toolbar.run {
                title = resources.getString(R.string.post_comments_title)
                val navController = this@PostCommentsFragment.findNavController()
                val appBarConfiguration = AppBarConfiguration(navController.graph)
                // The configuration is built from the whole graph, so its start destination shows
                // no Up button.
                setupWithNavController(navController, appBarConfiguration)

            }
            // A completed post hides the comment input, and the same flag goes to the adapter so
            // that every comment is bound as completed.
            if (viewModel.post.isCompleted)
                addCommentContainer.hide()

            postView.actionListener = postActionListener

            comments.layoutManager = LinearLayoutManager(requireContext())
            comments.adapter = CommentsAdapter(commentsActionListener, viewModel.post.isCompleted)
            comments.addItemDecoration(DividerDecoration(
                    ContextCompat.getDrawable(requireContext(), R.drawable.simple_divider_1dp)!!))

            // Opens the create-post screen for the current post id.
            writePostLabel.setOnClickListener({ findNavController().navigate(ActionToMakePostArgs(CreatePostParams(postId = viewModel.post.id))) })
        }

        // Setting the value before observing means the observer gets the current post as soon as
        // it attaches. Likewise, LoadingState is set before loadCommentsPaged, and the state
        // observer added afterwards receives whichever value was posted last.
        viewModel.postLiveData.value = viewModel.postModel
        viewModel.postLiveData.observe(viewLifecycleOwner, StateObserver(this, 0))
        viewModel.stateLiveData.value = ViewState.LoadingState
        viewModel.loadCommentsPaged()
        viewModel.stateLiveData.observe(viewLifecycleOwner, StateObserver(this, 1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = LorriroApp.instance.component as AppComponentImpl
        loginManager = appComponent.sessionManager()
        postsRepository = appComponent.postActionsUseCase()
        gson = appComponent.gsonProvider.get()

        // Gson throws JsonSyntaxException if the serialized text does not parse as JSON.
        val post = gson.fromJson(navArgs.serializedPost, Post::class.java)

        // The factory is used only when no view model exists yet for this fragment, so after a
        // configuration change the view model keeps its first post.
        viewModel = ViewModelProvider(this, PostCommentsViewModelFactory(post, postsRepository, loginManager))
                .get(PostCommentsViewModel::class.java)
        // Scoped to the activity so it is shared with other fragments there.
        sharedChallengeViewModel = ViewModelProvider(requireActivity()).get(SharedChallengeViewModel::class.java)
    }

    /**
     * Shows paged PostModel items, each as a comment view, and hands every view the same listener
     * and completed flag.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    class CommentsAdapter(
            private val actionListener: PostView.ActionListener,
            private val completed: Boolean
    ) : PagedListAdapter<PostModel, CommentsAdapter.CommentViewHolder>(object : DiffUtil.ItemCallback<PostModel>() {
        /**
         * Items match by post id, and their content matches by Post equality. For example, a
         * comment with id 7 whose like state changed is rebound in place rather than removed and
         * inserted.
         */
        override fun areItemsTheSame(oldItem: PostModel, newItem: PostModel): Boolean = oldItem.post.id == newItem.post.id

        override fun areContentsTheSame(oldItem: PostModel, newItem: PostModel): Boolean = oldItem.post == newItem.post
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
            return CommentViewHolder(
                    ItemChallengePostCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
            // getItem can return null for a placeholder that is not loaded yet, and in that case
            // the holder is left unbound.
            val commentModelPosition = getItem(position)

            commentModelPosition?.let{
                // The flag is written onto the Post before setPost so the view reads it during
                // binding.
                it.post.setCompleted(completed)

                holder.binding.commentView.setPost(it)

                holder.binding.commentView.actionListener = actionListener
            }
        }

        inner class CommentViewHolder(val binding: ItemChallengePostCommentBinding) : RecyclerView.ViewHolder(binding.root)
    }


    /**
     * Handles actions on the header post shown above the list.
     */
    private val postActionListener = object : PostView.ActionListener {
        override fun onPostClicked(post: Post) {
            // Asks before acting, and PostDialogClickListener gets this fragment and the tapped
            // post to handle the answer.
            ConfirmationDialogFragment.newInstance(0,
                    R.string.social_posting_delete_question,
                    R.string.yes,
                    R.string.no,
                    true)
                    .also {
                        it.listener = PostDialogClickListener(
                                this@PostCommentsFragment, post, 1)
                    }
                    .show(parentFragmentManager, "deletePost")
        }

        // The model is updated and republished before the request, so the UI changes without
        // waiting for the server. The request is chosen from post.liked as it stands after
        // toggleLike, and PostRetryConsumer handles a failure.
        override fun onLikeClicked(post: Post) {
            viewModel.toggleLike(post)
            viewModel.postLiveData.value = viewModel.postModel

            // The subscription is added to the view model's disposables, so it lives as long as
            // the view model and not as long as the view.
            viewModel.disposables.add((when(post.liked){
                true -> viewModel.postRepository.likePost(post.id)
                else -> viewModel.postRepository.unlikePost(post.id)
            })
                    .subscribe(RxFunctions.EMPTY_ACTION, PostRetryConsumer(viewModel, post, 0)))
        }

        override fun onCommentClicked(post: Post) {
            val action = ActionToReportPostArgs(post.id)
            findNavController().navigate(action)
        }

        override fun onMoreClicked(post: Post) {
            val action = ActionToMakePostArgs(CreatePostParams(postId = post.id))
            findNavController().navigate(action)
        }

        // Only taps on the signed-in user open the profile, and taps on other users do nothing.
        override fun onUserClicked(user: User) {
            if (loginManager.isCurrentUser(user)) {
                findNavController().navigate(ActionToProfileArgs(user))
            }
        }

        override fun onImagesClicked(images: List<Image>) {
            // The images are passed as an array with a null first argument.
            val action = ActionToShowImageArgs(null, images.toTypedArray())
            findNavController().navigate(action)
        }

        override fun onPostEdited(post: Post) {
            val action = ActionToPostCymevexArgs(post.id)
            findNavController().navigate(action)
        }
    }

    /**
     * Handles the same actions for each comment row in the list.
     */
    private val commentsActionListener = object : PostView.ActionListener {
        override fun onPostClicked(post: Post) {
            ConfirmationDialogFragment.newInstance(0,
                    R.string.social_posting_delete_question,
                    R.string.yes,
                    R.string.no,
                    true)
                    .also {
                        it.listener = PostDialogClickListener(
                                this@PostCommentsFragment, post, 0)
                    }
                    .show(parentFragmentManager, "deletePost")
        }

        override fun onLikeClicked(post: Post) {
            viewModel.toggleLike(post)
            // commentsModel must be non-null here, or !! throws. Republishing it as ResultsState
            // makes the list redraw the toggled like before the request returns.
            viewModel.stateLiveData.value = ViewState.ResultsState(viewModel.commentsModel!!)
            viewModel.disposables.add((when(post.liked){
                true -> viewModel.postRepository.likePost(post.id)
                else -> viewModel.postRepository.unlikePost(post.id)
            }).subscribe(LogTask.THIRD_TASK, PostRetryConsumer(viewModel, post, 1)))
        }

        override fun onCommentClicked(post: Post) {
            val action = ActionToReportPostArgs(post.id)
            findNavController().navigate(action)
        }

        override fun onMoreClicked(post: Post) {
        }

        override fun onUserClicked(user: User) {
            if (loginManager.isCurrentUser(user)) {
                findNavController().navigate(ActionToProfileArgs(user))
            }
        }

        override fun onImagesClicked(images: List<Image>) {
            val action = ActionToShowImageArgs(null, images.toTypedArray())
            findNavController().navigate(action)
        }

        override fun onPostEdited(post: Post) {
            val action = ActionToPostCymevexArgs(post.id)
            findNavController().navigate(action)
        }
    }

    companion object {
        public const val NO_FLAGS = 0
    }
}
