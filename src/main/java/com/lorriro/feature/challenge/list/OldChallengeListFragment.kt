package com.lorriro.feature.challenge.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.cards.decor.DividerDecoration
import app.challenge.list.ChallengeListPresenter
import app.challenge.list.CompetitionDiffCallback
import app.challenge.list.CompetitionListAdapter
import app.challenge.wall.RefreshListener
import app.di.AppComponentImpl
import app.util.setVisibleOrGone
import com.allianz.wellness.databinding.FragmentOldChallengeListBinding
import com.lorriro.LorriroApp
import com.lorriro.feature.challenge.detail.ChallengeActivity
import com.lorriro.rest.model.challenges.Competition
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The old challenge list, the challenges tab's start when neither the server config nor the labs
 * flag turns the new list on: the user's challenges, a divider, then those open to join. Pulling
 * the list down or the retry button reloads it; a row opens the old detail, [ChallengeActivity].
 */
class OldChallengeListFragment : Fragment(), ChallengeListPresenter.ChallengeListView {

    /** A reload of the list: the pull to refresh (RefreshListener kind 1) and the retry button. */
    @JvmField val reloadSubject: PublishSubject<Any> = PublishSubject.create()

    private var binding: FragmentOldChallengeListBinding? = null
    private lateinit var presenter: ChallengeListPresenter
    private lateinit var adapter: CompetitionListAdapter
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentOldChallengeListBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val component = LorriroApp.instance.component as AppComponentImpl
        presenter = ChallengeListPresenter(component.competitionRepositoryProvider.get(), Schedulers.io(), AndroidSchedulers.mainThread())
        presenter.attach(this)
        adapter = CompetitionListAdapter()
        val binding = binding!!
        binding.challengeList.layoutManager = LinearLayoutManager(requireContext())
        binding.challengeList.adapter = adapter
        binding.challengeList.addItemDecoration(DividerDecoration(requireContext()))
        binding.swipeRefresh.setOnRefreshListener(RefreshListener(this))
        // DispatchingClickListener kind 2: the retry button reloads.
        binding.retryButton.setOnClickListener { reloadSubject.onNext(Any()) }
        // DispatchingConsumer kind 9: each reload asks the presenter for the list again.
        disposables.add(reloadSubject.subscribe { presenter.loadChallenges(this) })
        disposables.add(adapter.joinClicks.subscribe { startActivity(ChallengeActivity.newIntent(requireContext(), it.id)) })
        presenter.loadChallenges(this)
    }

    override fun onDestroyView() {
        disposables.clear()
        presenter.detach()
        binding = null
        super.onDestroyView()
    }

    override fun showLoading(refresh: Boolean) {
        val binding = binding ?: return
        binding.progress.setVisibleOrGone(refresh && !binding.swipeRefresh.isRefreshing)
        if (!refresh) binding.swipeRefresh.isRefreshing = false
    }

    override fun showRefreshing(refresh: Boolean) {
        binding?.swipeRefresh?.isRefreshing = refresh
    }

    override fun setJoinEnabled(joiningEnabled: Boolean) {
        binding?.challengeList?.isEnabled = joiningEnabled
    }

    override fun showChallenges(challenges: List<Competition>) {
        // The diff reads the adapter's old list, so it runs before the list is replaced.
        val diff = DiffUtil.calculateDiff(CompetitionDiffCallback(adapter, challenges))
        adapter.competitions = challenges
        diff.dispatchUpdatesTo(adapter)
        showEmptyState(challenges.isEmpty())
    }

    override fun showEmptyState(isEmpty: Boolean) {
        binding?.emptyView?.setVisibleOrGone(isEmpty)
    }

    override fun showError(errorMessage: String) {
        val binding = binding ?: return
        binding.errorText.text = errorMessage
        binding.errorView.setVisibleOrGone(errorMessage.isNotEmpty())
    }
}
