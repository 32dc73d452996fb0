/*
 * Shows either active challenges or completed challenge history in one RecyclerView; which one is
 * fixed in onCreate from the ARG_IS_ACTIVE argument. onCreateView binds the layout and gets a
 * fragment-scoped list view model plus an activity-scoped shared one. onViewCreated then attaches
 * the matching adapter, registers LiveData observers and starts an Rx chain that emits any
 * memory-cached list before a freshly fetched one. The chain's callbacks go through
 * ChallengeResultConsumer to the view model, whose LiveData the observers push into the adapter.
 * onDestroyView saves scroll state and clears the subscriptions, so each new view starts its own
 * chain.
 */
package com.lorriro.feature.newchallenge.challenge

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import app.accountsetup.MapperFunction
import app.challenge2.SingleResumeUtils
import app.challenge3.ChallengeCacheConsumer
import app.challenge3.ChallengeDataSourceFactory
import app.challenge3.ChallengeViewModel as SharedChallengeViewModel
import app.competition.CompetitionCountdownFormatter
import app.di.AppComponentImpl
import app.util.observeLiveData
import app.util.hideShimmer as restoreAdapter
import app.util.setVisibleOrGone
import app.util.showShimmer as showSkeleton
import challenge.ChallengeAdapter
import challenge.ChallengeListAdapter
import challenge.list.ChallengeResultConsumer
import challenge.list.ChallengeViewModel
import com.allianz.wellness.R
import com.allianz.wellness.databinding.FragmentChallengesListBinding
import com.lorriro.LorriroApp
import com.lorriro.rest.model.enterprise.challenge.Challenge
import io.reactivex.Observable
import io.reactivex.Single
import com.lorriro.rest.model.enterprise.challenge.ChallengeList
import io.reactivex.internal.operators.observable.ObservableJust

class ChallengesFragment : Fragment() {

  /**
   * Taken from the app component in onCreate, so it is ready before onCreateView builds the view
   * model.
   */
  lateinit var viewModelFactory: ViewModelProvider.Factory
  /**
   * Also set in onCreate; activeAdapter reads it lazily, so that adapter must not be touched
   * before onCreate.
   */
  lateinit var startEndDateFormatter: CompetitionCountdownFormatter
  private lateinit var viewModel: ChallengeViewModel
  /**
   * Scoped to the activity, so other fragments in the same activity see the fields the click
   * listener writes.
   */
  lateinit var sharedChallengeViewModel: SharedChallengeViewModel
  /**
   * Saved in onDestroyView and kept on the fragment, so scroll position survives view recreation.
   * It is never cleared, so every later emission restores it again.
   */
  private var layoutState: Parcelable? = null
  private var _binding: FragmentChallengesListBinding? = null
  /**
   * Throws outside the window from onCreateView to onDestroyView.
   */
  private val binding get() = _binding!!
  /**
   * Set once per view in onViewCreated; false means the adapter was empty, which enables the
   * skeleton and the entry animation.
   */
  private var hasItems: Boolean = false
  private var isActive: Boolean = true
  /**
   * The fields are set before onNext, so subscribers read values for this challenge. Null meta
   * leaves postsDisabled false.
   */
  private var challengeClickListener: (Challenge) -> Unit = { challenge ->
    sharedChallengeViewModel.challengeId = challenge.id.toString()
    sharedChallengeViewModel.challengeCompleted = challenge.isCompleted()
    sharedChallengeViewModel.postsDisabled = challenge.meta?.postsAllowed == false
    sharedChallengeViewModel.challengeSubject.value = challenge
    Unit
  }

  /**
   * Lazy and held by the fragment, so it keeps its items after the view is destroyed.
   */
  private val activeAdapter: ChallengeAdapter by lazy {
    ChallengeAdapter(startEndDateFormatter, challengeClickListener)
  }

  private val completedAdapter: ChallengeListAdapter by lazy {
    ChallengeListAdapter(challengeClickListener)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val component = (LorriroApp.instance.component as AppComponentImpl)
    viewModelFactory = component.viewModelFactory()
    startEndDateFormatter = component.competitionCountdownFormatter()
    arguments?.let {
      isActive = it.getBoolean(ARG_IS_ACTIVE, true)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    _binding = FragmentChallengesListBinding.inflate(inflater, container, false)
    viewModel = ViewModelProvider(this, viewModelFactory).get(ChallengeViewModel::class.java)
    sharedChallengeViewModel =
      ViewModelProvider(requireActivity()).get(SharedChallengeViewModel::class.java)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Must run before _binding is nulled, because it reads the RecyclerView through binding.
    layoutState = binding.recyclerViewChallenges.layoutManager?.onSaveInstanceState()
    // Ends the chains started in onViewCreated so that they stop updating a destroyed view.
    viewModel.disposables.clear()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.recyclerViewChallenges.apply {
      // The adapter is picked from isActive, and only the observer for that mode writes to it.
      adapter = if (isActive) activeAdapter else completedAdapter
      layoutManager = LinearLayoutManager(context)
    }
    observeLiveData(viewModel.loading) { loading ->
      if (loading) {
        if (!hasItems) {
          // Shows four placeholder rows, but only on a first load with no items to keep on screen.
          binding.recyclerViewChallenges.showSkeleton(
              R.layout.skeleton_item_topic_articles, itemCount = 4
          )
        }
      } else {
        binding.recyclerViewChallenges.restoreAdapter()

      }
    }
    observeLiveData(viewModel.challengeResult) { list ->
      if (isActive) {
        // A null list counts as empty, so it shows the empty holder.
        val hasItems = !(list.isNullOrEmpty())
        binding.emptyHolder.setVisibleOrGone(!hasItems)
        binding.recyclerViewChallenges.setVisibleOrGone(hasItems)
        activeAdapter.submitList(list)
        layoutState?.let {
          binding.recyclerViewChallenges.layoutManager?.onRestoreInstanceState(it)
        }
        if (!this.hasItems) binding.recyclerViewChallenges.scheduleLayoutAnimation()
      }
    }
    observeLiveData(viewModel.challengeList) { list ->
      if (!isActive) {
        // When the list is empty, the adapter is left unchanged and is only hidden.
        val hasItems = list.isNotEmpty()
        binding.emptyHolder.setVisibleOrGone(!hasItems)
        binding.recyclerViewChallenges.setVisibleOrGone(hasItems)
        if (hasItems) {
          completedAdapter.apply {
            challenges.clear()
            challenges.addAll(list)
            notifyDataSetChanged()
          }
        }
        layoutState?.let {
          binding.recyclerViewChallenges.layoutManager?.onRestoreInstanceState(it)
        }
        if (!this.hasItems) binding.recyclerViewChallenges.scheduleLayoutAnimation()
      }

    }
    // This runs after the observers are registered. On a return from the back stack, the lazy
    // adapters still hold items, so this is true and the skeleton and animation are skipped.
    hasItems = if (isActive) activeAdapter.itemCount > 0 else completedAdapter.itemCount > 0
    // The cached list (if any) is emitted first, followed by the freshly loaded one
    if (isActive) {
      val repository = viewModel.challengeRepository
      // A missing cache entry gives null, so the source below is empty and only the paged fetch
      // emits.
      val cachedChallenges = repository.memoryCache.get<Any>("challenges_cache") as PagedList<Challenge>?
      val cached = if (cachedChallenges != null) ObservableJust(cachedChallenges) else null
      val source: Observable<PagedList<Challenge>> = cached ?: Observable.empty()
      // The paged list loads on the repository's io scheduler and notifies on its ui scheduler.
      val builder = RxPagedListBuilder(ChallengeDataSourceFactory(repository), repository.pagingConfig)
      builder.setFetchScheduler(repository.ioScheduler)
      builder.setNotifyScheduler(repository.uiScheduler)
      // concat subscribes to the paged fetch only after the cached item completes.
      // distinctUntilChanged drops a fresh list that equals the previous emission. Each fetched
      // list is passed to ChallengeCacheConsumer before it reaches the view model.
      viewModel.addDisposable(
          Observable.concat(source, builder.buildObservable().doOnNext(ChallengeCacheConsumer(repository, 0)))
              .distinctUntilChanged()
              .subscribeOn(viewModel.ioScheduler)
              .observeOn(viewModel.uiScheduler)
              .doOnSubscribe(ChallengeResultConsumer(viewModel, 0))
              .subscribe(ChallengeResultConsumer(viewModel, 1), ChallengeResultConsumer(viewModel, 2))
      )
    } else {
      val repository = viewModel.challengeRepository
      val cachedHistory = repository.memoryCache.get<Any>("challenges_history_cache") as List<Challenge>?
      val cached = if (cachedHistory != null) ObservableJust(cachedHistory) else null
      // Unlike the active path, a missing cache emits an empty list first. For example, with no
      // cache and three fetched challenges, the view gets an empty list and then the three. If the
      // fetch also returns an empty list, distinctUntilChanged drops it.
      val source: Observable<List<Challenge>> = cached ?: Observable.just(emptyList())
      val challengeService = repository.restClient
      // The history request is wrapped by SingleResumeUtils.resumeNextWith and mapped to a list by
      // challengesMapper. On success the list goes to ChallengeCacheConsumer, and then it is
      // turned into an Observable so that it can follow the cached source.
      viewModel.addDisposable(
          Observable.concat(
              source,
              (SingleResumeUtils.resumeNextWith(challengeService, 1, challengeService.api.getChallengeHistory()) as Single<ChallengeList>)
                  .map(MapperFunction.challengesMapper)
                  .doOnSuccess(ChallengeCacheConsumer(repository, 1))
                  .toObservable()
          )
              .distinctUntilChanged()
              .subscribeOn(viewModel.ioScheduler)
              .observeOn(viewModel.uiScheduler)
              .doOnSubscribe(ChallengeResultConsumer(viewModel, 3))
              .subscribe(ChallengeResultConsumer(viewModel, 4), ChallengeResultConsumer(viewModel, 5))
      )
    }
  }

  companion object {
    /**
     * Read in onCreate; missing arguments or a missing key leave the fragment in active mode.
     */
    private const val ARG_IS_ACTIVE = "ARG_IS_ACTIVE"
  }
}
