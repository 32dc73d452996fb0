/*
 * Shows the library's topics as a grid with section title rows and pull-to-refresh, and can open
 * an article named by a contentId navigation argument. onCreate builds the adapter and presenter
 * once per fragment instance. onViewCreated wires refresh and topic clicks to the presenter, logs
 * analytics and starts the topic load, and the presenter answers through the TopicsView methods.
 * showTopic navigates to the articles of a topic. Scroll state is saved in onDestroyView and
 * restored when the next view is built, since the fragment and its adapter outlive the view.
 */
package com.lorriro.ui.discover

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorriro.LorriroApp
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.feature.card.CardRatio
import com.lorriro.feature.card.TextSize
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.topics.Topic
import com.urbanairship.UAirship
import io.reactivex.Observable
import io.reactivex.internal.observers.ConsumerSingleObserver
import app.assessments.callbacks.ResultConsumer
import io.reactivex.subjects.PublishSubject
import app.di.AppComponentImpl
import app.di.AppModuleFactory as ContextFactory
import com.allianz.wellness.databinding.FragmentDiscoverBinding as BuddyHeightBinding
import app.cards.decor.CardViewHolder
import header.HeaderViewHolder
import app.discover.ActionToArticlesByTopic
import app.discover.TopicListConsumer
import app.discover.DiscoverFragmentArgs
import app.discover.DiscoverSpanSizeLookup
import app.discover.TopicsPresenter
import logging.Logger
import actionplan.progress.AppUtilsKt
import browser.CustomTabsLauncher.openInCustomTab

class DiscoverFragment : Fragment(), TopicsPresenter.TopicsView {

  lateinit var topicsAdapter: TopicsAdapter
  private lateinit var presenter: TopicsPresenter
  /**
   * Non-null only between onCreateView and onDestroyView.
   */
  private var binding: BuddyHeightBinding? = null
  private val navArgs by navArgs<DiscoverFragmentArgs>()
  @JvmField val refreshSignal: PublishSubject<Any> = PublishSubject.create()
  /**
   * Held in memory only, not in the saved-instance Bundle, so it lasts as long as this fragment
   * instance.
   */
  private var savedLayoutState: Parcelable? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.fragment_discover, container, false)
    // The id of the last view looked up is reported when a required view is missing
    var missingId = R.id.app_bar_layout
    val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
    if (appBarLayout != null) {
      missingId = R.id.collapsing_toolbar_layout
      val collapsingToolbarLayout =
        ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsing_toolbar_layout)
      if (collapsingToolbarLayout != null) {
        val coordinatorLayout = view as CoordinatorLayout
        missingId = R.id.swipeRefreshLayout
        val swipeRefreshLayout =
          ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayout)
        if (swipeRefreshLayout != null) {
          missingId = R.id.toolbar
          val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
          if (toolbar != null) {
            missingId = R.id.topicsView
            val topicsView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.topicsView)
            if (topicsView != null) {
              binding = BuddyHeightBinding.bind(coordinatorLayout)
              return binding!!.root
            }
          }
        }
      }
    }
    // If every view before the toolbar is found but the toolbar is not, missingId is R.id.toolbar
    // and the message names toolbar.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Must run before the binding is cleared; the next onViewCreated restores this state, so
    // returning from a topic's articles keeps the grid's scroll position.
    savedLayoutState = binding!!.topicsView.layoutManager?.onSaveInstanceState()
    presenter.detach()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    addTracker("Discover")

    binding!!.let {
      it.swipeRefreshLayout.setColorSchemeColors(
          ContextCompat.getColor(requireContext(), R.color.branding_primary)
      )
      it.swipeRefreshLayout.setOnRefreshListener { refreshSignal.onNext(Unit) }

      it.topicsView.run {

        // The column count comes from an integer resource, so it can differ by configuration; with
        // a value of 2 a row holds two cells unless DiscoverSpanSizeLookup gives an item more
        // spans.
        val spanCount = this@DiscoverFragment.resources.getInteger(R.integer.library_topics_list_col)
        layoutManager = GridLayoutManager(this@DiscoverFragment.context, spanCount).apply {
          spanSizeLookup = DiscoverSpanSizeLookup(this@DiscoverFragment)
        }

        setHasFixedSize(true)
        adapter = topicsAdapter
        // Applied after the adapter is attached; the layout manager uses it on its next layout
        // pass.
        savedLayoutState?.let {
          layoutManager?.onRestoreInstanceState(it)
        }
      }

      presenter.run {
        // The presenter's analytics records a library page view each time a view is created.
        attach(this@DiscoverFragment)

        analytics.trackEventLabel(EventCategory.LIBRARY, EventAction.PAGEVIEW, EventLabel.LIBRARY)

        addSubscription(
          refreshSignal.subscribe(
            { loadTopics(this@DiscoverFragment) },
            { error -> Logger.logError(error) }
          )
        )

        // TopicListConsumer receives each clicked Topic; unlike the article list, these clicks are
        // not throttled.
        addSubscription(
          topicClicks.subscribe(
            TopicListConsumer(this, this@DiscoverFragment, 1),
            { error -> Logger.logError(error) }
          )
        )

        // Runs on every view creation, so returning to this screen refetches topics while the
        // adapter still shows the previous list.
        loadTopics(this@DiscoverFragment)
      }

      // navArgs reads the arguments once and keeps them, so navArgs.contentId stays non-blank
      // after the removal below; the containsKey check on the live Bundle is what stops a
      // recreated view from fetching again.
      if (!navArgs.contentId.isBlank() && requireArguments().containsKey("contentId")) {
        val contentId = navArgs.contentId
        requireArguments().remove("contentId")
        // The repository supplies the REST client and both schedulers: the fetch runs on the io
        // scheduler and ResultConsumer gets the result on the ui one.
        val repository = presenter.articleRepository
        // The content is an article: its source address opens in a custom tab.
        val request = repository.restClientLorriro.fetchAssessmentKey(contentId)
          .subscribeOn(repository.ioScheduler)
          .observeOn(repository.uiScheduler)
        // Runs once: the contentId leaves the arguments, so a later view fetches nothing. The
        // observer is kept with the other subscriptions in presenter.disposables.
        val observer = ConsumerSingleObserver(
            ResultConsumer(presenter),
            { error -> Logger.logError(error) }
        )
        request.subscribe(observer)
        presenter.addSubscription(observer)
      }
    }
  }

  override fun showTopic(topic: Topic) {
    findNavController().navigate(ActionToArticlesByTopic(topic.id, topic.label))
  }

  override fun showLoading() {
    binding!!.swipeRefreshLayout.isRefreshing = true
  }

  override fun showError(error: ResponseException) {
    // Errors show as a snackbar anchored on the refresh layout.
    AppUtilsKt.showErrorSnackbar(binding!!.swipeRefreshLayout, error)
  }

  override fun hideLoading() {
    binding!!.swipeRefreshLayout.isRefreshing = false
  }

  override fun showMessage(message: String) {
    // Opens the given string in a custom tab.
    openInCustomTab(requireContext(), message, true)
  }

  override fun showTopics(topics: List<TopicsPresenter.TopicHeader>) {
    // The diff must be taken against topicsAdapter.items before the next line replaces them; since
    // TopicsDiffCallback matches only equal headers, old [A, B] to new [A, C] dispatches a removal
    // of B and an insertion of C.
    val diff = DiffUtil.calculateDiff(TopicsDiffCallback(topicsAdapter, topics), true)
    topicsAdapter.items = topics
    diff.dispatchUpdatesTo(topicsAdapter)
    // Replays the list's layout animation on its next layout.
    binding!!.topicsView.scheduleLayoutAnimation()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val appComponent = LorriroApp.instance.component as AppComponentImpl
    // The adapter uses this context only to inflate header rows.
    topicsAdapter = TopicsAdapter(ContextFactory.provideContext(appComponent.appModule))
    presenter = TopicsPresenter(
        appComponent.commonDependenciesProvider.get(),
        appComponent.managerAnalyticsProvider.get()
    )
  }

  private fun addTracker(category: String) {
    UAirship.shared().analytics.trackScreen(category)
    Logger.log("tracked: $category")
  }

  private val topicClicks: Observable<Topic>
    get() = topicsAdapter.topicClicks

  /**
   * Shows two row kinds from one list of TopicHeaders; showTopics replaces items wholesale and
   * sends the change notifications itself.
   */
  class TopicsAdapter(private val context: Context) :
      RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val topicClicks: PublishSubject<Topic> = PublishSubject.create()

    var items: List<TopicsPresenter.TopicHeader> = listOf()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
      return when {
        // A header with a non-null title becomes a title row even if it also has a topic; every
        // other header becomes a topic card.
        items[position].title != null -> TYPE_TITLE
        else -> TYPE_TOPIC
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val inflater = LayoutInflater.from(context)
      return when (viewType) {
        TYPE_TOPIC -> {
          CardViewHolder.create(parent, CardRatio.TALL, TextSize.BODY, false).apply {
            // Set once per holder and reads the Topic from the tag, so a recycled card reports the
            // topic bound last.
            itemView.setOnClickListener { view -> topicClicks.onNext(view.tag as Topic) }
          }
        }
        TYPE_TITLE -> {
          val view = inflater.inflate(R.layout.view_library_topics_list_header, parent, false)
          HeaderViewHolder(view)
        }
        else -> throw IllegalArgumentException("View type is not supported")
      }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val header = items[position]
      when (getItemViewType(position)) {
        // A title row binds its text, and a topic card gets the topic's label and image and keeps
        // the topic as its tag; a header with neither title nor topic gets no bind call.
        TYPE_TITLE -> header.title?.run { (holder as HeaderViewHolder).bind(this) }
        TYPE_TOPIC -> {
          header.topic?.let { topic ->
            (holder as CardViewHolder).run {
              bind(topic.label, null, topic.image, null)
              itemView.tag = topic
            }
          }
        }
      }
    }

    companion object {
      private const val TYPE_TOPIC = 0
      private const val TYPE_TITLE = 1
    }
  }
}
