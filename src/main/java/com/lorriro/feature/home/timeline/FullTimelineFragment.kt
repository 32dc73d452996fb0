/*
 * Hosts a paged timeline list in a swipe-to-refresh RecyclerView and acts as the view for a
 * QuizAnswerPresenter. onCreateView checks that the layout's required children exist and binds
 * them. onViewCreated then builds the presenter from injected dependencies, wires the toolbar to
 * navigation, installs the adapter, routes the adapter's click streams and refreshSignal into the
 * presenter, and asks for the first load. The presenter calls back through the show and hide
 * methods to submit pages, show skeleton rows, open articles or challenges, or navigate with a
 * quiz result. The binding exists only between onCreateView and onDestroyView, so the callbacks
 * that use it must not arrive outside that window.
 */
package com.lorriro.feature.home.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.lorriro.LorriroApp
import com.lorriro.feature.challenge.detail.ChallengeActivity
import com.lorriro.rest.model.articles.Article
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.lorriro.rest.model.timeline.quiz.QuizData
import com.urbanairship.UAirship
import app.di.AppComponentImpl
import app.metrics.ViewUtils
import app.challenge.wall.RefreshListener
import com.allianz.wellness.databinding.FragmentFullTimelineBinding as CoordinatorRefreshBinding
import app.timeline3.ActionQuizCardToQuizDialog
import app.timeline3.QuizAnswerPresenter
import app.timeline3.TimelineActionConsumer
import app.timeline3.TimelineAdapter
import app.util.hideShimmer as restoreAdapter
import app.util.showShimmer as showSkeletonWithDefaults
import browser.CustomTabsLauncher
import androidx.paging.PagedList
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import timber.log.Timber
import io.reactivex.subjects.PublishSubject
import logging.Logger

class FullTimelineFragment : Fragment(), QuizAnswerPresenter.QuizAnswerView {

    /**
     * Non-null only from onCreateView until onDestroyView; the !! uses below throw if it is
     * touched outside that span.
     */
    private var binding: CoordinatorRefreshBinding? = null
    /**
     * Created once per fragment instance, so it outlives each view; onDestroyView detaches it from
     * the RecyclerView.
     */
    private val adapter = TimelineAdapter()
    /**
     * Public emitter: each value pushed here makes the presenter call onQuizCardAction(this,
     * true), unlike the initial call in onViewCreated, which passes false.
     */
    @JvmField val refreshSignal = PublishSubject.create<Any>()
    /**
     * Assigned in onViewCreated; onDestroyView calls detach on it and relies on that assignment
     * having happened.
     */
    private lateinit var presenter: QuizAnswerPresenter

    override fun showQuizResult(correct: Boolean, explanation: String, url: String) {
        val action = ActionQuizCardToQuizDialog(correct, explanation, url)
        NavHostFragment.findNavController(this).navigate(action)
    }

    override fun showTimeline(timeline: PagedList<DefaultTimelineEntry>) {
        adapter.submitList(timeline)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_full_timeline, container, false)
        // Id reported when a required child view is missing
        var missingId = R.id.app_bar_layout
        // Each lookup first records its own id in missingId, so a failure at any depth names the
        // first absent child; e.g. if refreshLayout is missing, the message names
        // R.id.refreshLayout and the later views are never checked.
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
        if (appBarLayout != null) {
            missingId = R.id.refreshLayout
            val refreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.refreshLayout)
            if (refreshLayout != null) {
                missingId = R.id.timelineCardsView
                val timelineCardsView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.timelineCardsView)
                if (timelineCardsView != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                    if (toolbar != null) {
                        // Assumes the inflated root is a CoordinatorLayout; any other root type
                        // fails here with ClassCastException instead of the missing-view error.
                        val root = view as CoordinatorLayout
                        binding = CoordinatorRefreshBinding.bind(root)
                        return root
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name makes the message readable
        // instead of showing a raw integer id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs while binding is still non-null, because the next line needs it before it is
        // cleared.
        presenter.detach()
        // The adapter field outlives the view, so clearing it here lets the discarded RecyclerView
        // drop its reference to that adapter.
        binding!!.timelineCardsView.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val app = LorriroApp.instance
        // The cast requires the app's component to be an AppComponentImpl; any other
        // implementation fails here.
        val injector = app.component as AppComponentImpl
        val timelineRepository = injector.timelineRepositoryProvider.get()
        val managerAnalytics = injector.managerAnalyticsProvider.get()

        presenter = QuizAnswerPresenter(
            timelineRepository,
            managerAnalytics
        )
        binding!!.toolbar.apply {
            val navController = NavHostFragment.findNavController(this@FullTimelineFragment)
            // Only the graph's start destination counts as top level, so the toolbar shows an Up
            // arrow on every other destination.
            val topLevelFragments = setOf(navController.graph.startDestination)
            val appBarConfiguration = AppBarConfiguration.Builder(topLevelFragments)
                .setFallbackOnNavigateUpListener { false }
                .build()
            NavigationUI.setupWithNavController(this, navController, appBarConfiguration)
        }
        binding!!.timelineCardsView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualifier is needed because the bare name inside apply would resolve to
            // RecyclerView.adapter itself.
            adapter = this@FullTimelineFragment.adapter
        }
        binding!!.refreshLayout.run {
            ViewUtils.setSpinnerColors(this)
            setOnRefreshListener(RefreshListener(this@FullTimelineFragment))
        }
        // Attached before any subscription or load is started, so the presenter already has this
        // view when they fire.
        presenter.attach(this)
        presenter.addSubscription(
            refreshSignal.subscribe(Consumer { presenter.onQuizCardAction(this, true) }, Consumer<Throwable> { Timber.e(it) })
        )
        // Each adapter stream feeds a TimelineActionConsumer with its own code: 0 for articles, 1
        // for competitions, 2 for answerA, 3 for answerB. Errors are only logged, and in RxJava an
        // error also ends that stream.
        presenter.addSubscription(
            articleObservable().subscribe(
                TimelineActionConsumer(
                    presenter,
                    0
                ),
                Consumer<Throwable> { Timber.e(it) }
            )
        )
        presenter.addSubscription(
            competitionObservable().subscribe(
                TimelineActionConsumer(
                    presenter,
                    1
                ),
                Consumer<Throwable> { Timber.e(it) }
            )
        )
        presenter.addSubscription(
            answerAObservable().subscribe(
                TimelineActionConsumer(
                    presenter,
                    2
                ),
                Consumer<Throwable> { Timber.e(it) }
            )
        )
        presenter.addSubscription(
            answerBObservable().subscribe(
                TimelineActionConsumer(
                    presenter,
                    3
                ),
                Consumer<Throwable> { Timber.e(it) }
            )
        )
        // Initial load, passing false where refreshSignal passes true.
        presenter.onQuizCardAction(this, false)

        // Runs on every view creation, so the screen is tracked again each time the view is
        // rebuilt.
        UAirship.shared().analytics.trackScreen("Dashboard")
        Logger.log("tracked: Dashboard")
    }

    override fun showLoading() {
        binding!!.run {
            // Fills the list with skeleton_item_topic_articles rows until hideLoading restores the
            // real adapter.
            timelineCardsView.showSkeletonWithDefaults(R.layout.skeleton_item_topic_articles)
        }
    }

    override fun hideLoading() {
        binding!!.timelineCardsView.restoreAdapter()
    }

    override fun showArticleLink(url: String) {
        requireContext().getString(R.string.article)
        CustomTabsLauncher.openInCustomTab(requireContext(), url, true)
    }

    override fun showChallenge(challengeId: String) {
        startActivity(ChallengeActivity.newIntent(requireContext(), challengeId))
    }

    fun articleObservable(): Observable<Article> {
        return adapter.loadingDelegate.clicks
    }

    fun competitionObservable(): Observable<Competition> {
        return adapter.challengeDelegate.competitionSubject
    }

    fun answerBObservable(): Observable<QuizData> {
        return adapter.emptyStateDelegate.firstChoiceClicks
    }

    fun answerAObservable(): Observable<QuizData> {
        return adapter.emptyStateDelegate.secondChoiceClicks
    }

    /**
     * Only stops the refresh spinner and leaves the list contents as they are.
     */
    override fun showEmptyState() {
        binding!!.refreshLayout.isRefreshing = false
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
