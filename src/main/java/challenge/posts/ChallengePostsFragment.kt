/*
 * Shows a challenge's posts as a paged list with skeleton rows while it loads, and turns the
 * user's gestures on posts into service calls or navigation. The adapter pushes PostAction values
 * into actionSubject, and onViewCreated subscribes to that subject. A delete request opens a
 * confirmation dialog, which feeds a DeleteAction back into the same subject. Likes and deletes
 * call the challenge service on the io scheduler, and on success they invalidate the current data
 * source so the list reloads. The challenge id and its flags come from a view model scoped to the
 * activity. Subscriptions that last as long as the view are kept in the presenter's and the
 * fragment's CompositeDisposables, and onDestroyView clears both.
 */
package challenge.posts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.paging.RxPagedListBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.SchedulerProvider
import post.actions.PostAdapter
import app.model.SessionManager
import app.ui.divider.DividerItemDecoration as DividerDecoration
import app.util.hide
import app.util.hideShimmer as hideSkeleton
import app.util.setVisibleOrGone as setVisible
import app.util.show
import app.util.showShimmer as showSkeleton
import app.challenge3.PostListFactory as ChallengePostsDataSourceFactory
import app.challenge3.ChallengeViewModel as SharedChallengeViewModel
import com.allianz.wellness.R
import com.allianz.wellness.databinding.FragmentChallengesPostsBinding
import com.lorriro.LorriroApp
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.model.enterprise.challenge.Post
import app.di.ActionToPostCymevexArgs
import app.di.ActionToReportPostArgs
import app.di.AppComponentImpl
import dialogs.ConfirmationDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class ChallengePostsFragment : Fragment(), ChallengePostsPresenter.ChallengePostsView {
    /**
     * Holds only the refreshSubject subscription; onDestroyView clears it, so each new view adds a
     * fresh one.
     */
    private val disposables = CompositeDisposable()
    private var _binding: FragmentChallengesPostsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; asynchronous callbacks use
     * _binding with safe calls instead.
     */
    private val binding get() = _binding!!
    private var adapter: PostAdapter? = null
    lateinit var presenter: ChallengePostsPresenter
    lateinit var loginManager: SessionManager
    /**
     * Shared with the adapter for the life of the fragment instance; a new subscriber is attached
     * each time the view is created.
     */
    private val actionSubject = PublishSubject.create<PostAction>()
    lateinit var sharedChallengeViewModel: SharedChallengeViewModel


    /**
     * The presenter and adapter are built once per fragment instance, so they survive view
     * recreation. Only the subscriptions are rebuilt in onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val components = LorriroApp.instance.component as AppComponentImpl
        loginManager = components.sessionManager()
        presenter = ChallengePostsPresenter(
            components.challengeRepositoryProvider.get(),
            components.managerAnalyticsProvider.get(),
            components.enterpriseChallengeServiceProvider.get(),
            io.reactivex.schedulers.Schedulers.io(),
            AndroidSchedulers.mainThread()
        )
        sharedChallengeViewModel = ViewModelProvider(requireActivity()).get(SharedChallengeViewModel::class.java)
        adapter = PostAdapter(loginManager, actionSubject)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChallengesPostsBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * The presenter is attached first, so the view callbacks triggered by actions and paging have
     * a view to call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val presenter = presenter
        val model = sharedChallengeViewModel
        presenter.attach(this)
        presenter.managerAnalytics.trackEvent(
            EventCategory.CHALLENGE,
            EventAction.VIEW_CHALLENGE_POSTS,
            EventLabel.create(EventLabel.LABEL_CHALLENGE_DETAILS, model.challengeId)
        )
        // This subscription lives in presenter.disposables, so detach in onDestroyView ends it.
        // For LikeAction, likeState is the current state: true calls unlikePost and then reports
        // false, and false calls likePost and reports true. Failures are only printed and leave
        // the list unchanged.
        presenter.disposables.add(actionSubject.subscribe({ action ->
            when (action) {
                is PostAction.RequestDeleteAction -> confirmDeletePost(action.postId, action.post)
                is PostAction.DeleteAction -> presenter.disposables.add(
                    presenter.restClientEnterpriseChallenge.deletePost(action.postId)
                        .subscribeOn(presenter.ioScheduler)
                        .observeOn(presenter.mainScheduler)
                        .subscribe({ onPostRemoved(action.post) }, { (it as java.lang.Throwable).printStackTrace() })
                )
                // A report needs its reason: the report screen asks for it.
                is PostAction.ReportAction -> findNavController().navigate(ActionToReportPostArgs(action.postId))
                is PostAction.CymevexAction -> openPostDetail(action.postId)
                is PostAction.LikeAction -> presenter.disposables.add((if (action.likeState) presenter.restClientEnterpriseChallenge.unlikePost(action.postId) else presenter.restClientEnterpriseChallenge.likePost(action.postId)).subscribeOn(presenter.ioScheduler).observeOn(presenter.mainScheduler).subscribe({ onPostLikeChanged(action.postId, !action.likeState) }, { (it as java.lang.Throwable).printStackTrace() }))
            }
        }, { (it as java.lang.Throwable).printStackTrace() }))

        binding.postsList.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@ChallengePostsFragment.adapter
            addItemDecoration(
                DividerDecoration(ContextCompat.getDrawable(requireContext(), R.drawable.simple_divider_1dp)!!)
            )
            // Shows 5 placeholder rows until the first paged list arrives.
            this.showSkeleton(R.layout.skeleton_item_challenge_participant, 5)
        }

        if (!sharedChallengeViewModel.postsDisabled) {
            // The write-post label is visible only while the challenge is not completed.
            binding.writePostLabel.setVisible(!sharedChallengeViewModel.challengeCompleted)
            // Builds the paged list of the challenge's posts from the repository's paging setup
            val repository = presenter.challengeRepository
            // The factory receives the challenge id and the completed flag, so each data source it
            // creates loads that challenge's posts.
            val dataSourceFactory = ChallengePostsDataSourceFactory(
                repository,
                sharedChallengeViewModel.challengeId,
                sharedChallengeViewModel.challengeCompleted
            )
            // The observable emits a new PagedList each time the current data source is
            // invalidated. This is how the refresh, like and delete paths reload the list.
            val posts = RxPagedListBuilder(dataSourceFactory, repository.pagingConfig)
                .setFetchScheduler(repository.ioScheduler)
                .setNotifyScheduler(repository.uiScheduler)
                .buildObservable()
            presenter.disposables.add(
                posts.subscribeOn(presenter.ioScheduler)
                    .observeOn(presenter.mainScheduler)
                    .subscribe({ pagedList ->
                        _binding?.postsList?.hideSkeleton()
                        // The first emission replaces the skeleton rows. An empty list leaves
                        // noPostsLabel visible, and a non-empty one hides it; an error hides the
                        // list instead.
                        adapter?.submitList(pagedList)
                        _binding?.noPostsLabel?.isGone = pagedList.isNotEmpty()
                    }, { setPostsListVisible(false) })
            )
        } else {
            // With posts disabled, no list is loaded, so the skeleton is removed and only the
            // disabled label is shown.
            binding.writePostLabel.isEnabled = false
            binding.noPostsLabel.hide()
            binding.postsDisabledLabel.show()
            binding.postsList?.hideSkeleton()
        }

        // If posts are disabled, no list was ever submitted, so currentList is null and the
        // refresh does nothing.
        disposables.add(sharedChallengeViewModel.refreshSubject.subscribe({
            adapter?.currentList?.dataSource?.invalidate()
        }, { (it as java.lang.Throwable).printStackTrace() }))

        if (!sharedChallengeViewModel.postsDisabled) {
            binding.writePostLabel.setOnClickListener {
                findNavController().navigate(app.di.ActionToMakePostArgs(com.lorriro.feature.newchallenge.post.create.CreatePostParams(challengeId = sharedChallengeViewModel.challengeId)))
            }
        }
    }

    override fun setNoPostsHidden(hidden: Boolean) {
        binding.noPostsLabel.isGone = hidden
    }

    /**
     * The item count is read from the list the adapter holds at the time of the call. A null
     * adapter gives null, which is not 0, so the label is hidden.
     */
    override fun onPostRemoved(post: Post) {
        adapter?.currentList?.dataSource?.invalidate()
        setNoPostsHidden(adapter?.itemCount != 0)
    }

    /**
     * The liked flag is not used; the reloaded list carries the new state.
     */
    override fun onPostLikeChanged(postId: String, liked: Boolean) {
        adapter?.currentList?.dataSource?.invalidate()
    }

    /**
     * Only the positive button emits DeleteAction, and it goes back through actionSubject to the
     * subscriber set up in onViewCreated. Any other button does nothing.
     */
    override fun confirmDeletePost(postId: String, post: Post) {
        ConfirmationDialogFragment.newInstance(
            0,
            R.string.social_posting_delete_question,
            R.string.yes,
            R.string.no,
            true
        ).also {
            it.onClickListener = android.content.DialogInterface.OnClickListener { _, button -> if (button == android.content.DialogInterface.BUTTON_POSITIVE) actionSubject.onNext(PostAction.DeleteAction(postId, post)) }
        }.show(childFragmentManager, "delete tag")
    }

    override fun openPostDetail(postId: String) {
        findNavController().navigate(ActionToPostCymevexArgs(postId))
    }

    override fun setPostsListVisible(visible: Boolean) {
        binding.postsList.isVisible = visible
    }

    /**
     * Detach clears the presenter's disposables, which ends the action, paging, delete and like
     * subscriptions. Then the fragment's own disposables are cleared. The adapter and subject are
     * kept for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        disposables.clear()
        _binding = null
    }
}
