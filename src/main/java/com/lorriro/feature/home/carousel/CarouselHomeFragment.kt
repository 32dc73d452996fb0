/*
 * Shows a horizontally paged carousel of timeline entries on the home screen and sends user
 * actions from it to consumers. onViewCreated builds a TimelinePresenter from the app component,
 * sizes cards with RatioLayoutManager and shows a skeleton. It then registers four subscriptions
 * with the presenter: headline clicks, article clicks, competition clicks and the timeline data
 * stream. The data stream first emits any list held in the repository's memory cache and then the
 * fetched list, and passes values and errors to ViewActionConsumer instances created with
 * different integer arguments. The binding exists only between onCreateView and onDestroyView, so
 * every binding!! access must fall inside that window.
 */
package com.lorriro.feature.home.carousel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import article.ArticleSelectionConsumer
import browser.CustomTabsLauncher
import com.allianz.wellness.R
import com.jakewharton.rxbinding2.view.RxView
import com.lorriro.LorriroApp
import com.lorriro.feature.challenge.detail.ChallengeActivity
import com.lorriro.rest.model.articles.Article
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.allianz.wellness.databinding.FragmentHomeCarouselBinding
import app.di.AppComponentImpl
import app.timeline2.TimelineEntryFilter as EntryLimitMapper
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import timber.log.Timber
import app.timeline3.TimelineCacheConsumer
import app.util.hideShimmer as restoreAdapter
import app.util.showShimmer as showSkeletonWithDefaults
import app.timeline.TimelineAdapter
import app.timeline.TimelinePresenter
import app.timeline.ViewActionConsumer

/**
 * Home: carousel
 */
class CarouselHomeFragment : Fragment(), TimelinePresenter.TimelineView {

    /**
     * Non-null only between onCreateView and onDestroyView; any binding!! use outside that window
     * throws a NullPointerException.
     */
    private var binding: FragmentHomeCarouselBinding? = null

    /**
     * Created once per fragment instance, so it outlives each view; the article and competition
     * click streams come from its delegates.
     */
    private val adapter = TimelineAdapter()

    private lateinit var presenter: TimelinePresenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomeCarouselBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter, which received every subscription added in onViewCreated, while
        // the binding is still set.
        presenter.detach()
        // The adapter field survives the view, so unhooking it from the RecyclerView keeps the
        // adapter from referencing the destroyed view hierarchy.
        binding!!.carouselView.adapter = null
        binding = null
    }

    override fun hideLoading() {

        // Navigates with the action-only direction R.id.action_Home_to_Timeline; nothing on this
        // screen is hidden or changed here.
        findNavController().navigate(
                ActionOnlyNavDirections(R.id.action_Home_to_Timeline)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws ClassCastException for any other component implementation; the concrete
        // type is needed for its provider fields.
        val appDaggerComponent = (LorriroApp.instance.component as AppComponentImpl)

        presenter =
            TimelinePresenter(
                appDaggerComponent.timelineRepositoryProvider.get(),
                appDaggerComponent.remoteConfigReader(),
                appDaggerComponent.managerAnalyticsProvider.get()
            )

        // Horizontal and not reversed; RatioLayoutManager sizes each card to 0.8 of the carousel's
        // inner width.
        val layoutManager = RatioLayoutManager(requireContext(),
                RecyclerView.HORIZONTAL,
                false)
        binding!!.carouselView.layoutManager = layoutManager
        binding!!.carouselView.adapter = adapter

        // Makes each fling or drag settle with one card snapped into place, so the carousel moves
        // card by card.
        PagerSnapHelper().also { it.attachToRecyclerView(binding!!.carouselView) }

        // The skeleton layout is shown before the presenter and data stream are set up.
        binding!!.carouselView.showSkeletonWithDefaults(R.layout.skeleton_item_topic_articles)
        // The presenter is attached before any subscription is registered with it.
        presenter.attach(this)
        // Each headline click goes to ViewActionConsumer with argument 0; errors in the click
        // stream are only logged.
        presenter.addSubscription(getActionClicks()
            .subscribe(
                ViewActionConsumer(this, 0), Consumer<Throwable> { Timber.e(it) }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
            ))
        // Article clicks from the adapter go to ArticleSelectionConsumer, which receives the
        // presenter.
        presenter.addSubscription(getArticleSelections()
            .subscribe(
                ArticleSelectionConsumer(presenter),
                Consumer<Throwable> { Timber.e(it) },
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            ))

        presenter.addSubscription(getCompetitionSelections()
            .subscribe(
                ViewActionConsumer(
                    this,
                    1
                ),
                Consumer<Throwable> { Timber.e(it) },
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            ))

        val timelineRepository = presenter.timelineRepository
        // Reads the post count through the nullable remote config chain; if any link is null it
        // falls back to 8. A configured 12L gives 12, and a missing timeline section gives 8.
        val postLimit = (presenter.scheduler?.serverConfig?.localConfig?.model?.timeline?.carouselNumberOfPosts
            ?: 8L).toInt()
        // Cached entries are emitted first, followed by the fresh ones
        @Suppress("UNCHECKED_CAST")
        val cachedEntries = timelineRepository.memoryCache.get("carousel_cache") as List<DefaultTimelineEntry>?
        val cachedSource = if (cachedEntries != null) Observable.just(cachedEntries) else null
        // Each fetched timeline passes through EntryLimitMapper with postLimit and 1, then reaches
        // TimelineCacheConsumer before subscribers see it, because doOnNext runs ahead of
        // downstream delivery.
        val remoteSource = timelineRepository.fetchTimeline()
            .map { EntryLimitMapper(postLimit, 1).apply(it) as List<DefaultTimelineEntry> }
            .doOnNext(TimelineCacheConsumer(timelineRepository, 0))

        // concat subscribes to the fetch only after Observable.just completes, which happens right
        // after its single emission, so a cached list can show before the fetched one arrives.
        // Without a cached list only the fetch runs. Values go to ViewActionConsumer with 2,
        // errors to the one with 3.
        presenter.addSubscription(
            (if (cachedSource != null) Observable.concat(cachedSource, remoteSource) else remoteSource)
                .subscribe(
                    ViewActionConsumer(this, 2),
                    ViewActionConsumer(this, 3),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                ))
    }

    override fun getItemCount(): Int {
        // Returns the adapter position of the first visible card; LinearLayoutManager reports -1
        // (RecyclerView.NO_POSITION) when no child is laid out.
        return (binding!!.carouselView.layoutManager as RatioLayoutManager).findFirstVisibleItemPosition()
    }

    override fun showError(str: String) {
        requireContext().getString(R.string.article)
        // Opens the given string as a URL in a Custom Tab.
        CustomTabsLauncher.openInCustomTab(requireContext(), str, true)
    }

    override fun showMessage(challengeId: String) {
        // Starts ChallengeActivity for the given challenge id.
        startActivity(
                ChallengeActivity.newIntent(requireContext(), challengeId)
        )
    }

    override fun showEmptyState() {
        // Shows a long toast with fixed English text.
        Toast.makeText(requireContext(),
                "Error loading cards",
                Toast.LENGTH_LONG).show()
    }

    fun getArticleSelections(): Observable<Article> {
        return adapter.loadingDelegate.clicks
    }

    fun getCompetitionSelections(): Observable<Competition> {
        return adapter.challengeDelegate.competitionSubject
    }

    fun getActionClicks(): Observable<Any> {
        // Bound to the headlineAction view of the binding current at call time, so it must be
        // called while the view exists.
        return RxView.clicks(binding!!.headlineAction)
    }

    override fun showEntries(entries: List<DefaultTimelineEntry>) {
        // Stores the given list reference and rebinds every item through notifyDataSetChanged
        // before calling restoreAdapter on the carousel.
        adapter.items = entries
        adapter.notifyDataSetChanged()
        binding!!.carouselView.restoreAdapter()
    }
}
