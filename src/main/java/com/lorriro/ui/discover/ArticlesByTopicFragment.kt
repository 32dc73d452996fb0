/*
 * Shows the articles of one topic, chosen by navigation arguments (topicId and title), as a list
 * that can be pulled to refresh. onCreate builds the presenter and the list adapter once per
 * fragment instance. onCreateView binds the layout, and onViewCreated wires the toolbar, list,
 * refresh gesture and article clicks to the presenter, then asks for the first load. The presenter
 * answers through the ArticlesView methods with a skeleton, the articles, an error dialog or an
 * empty state. onDestroyView detaches the presenter and clears the binding, so every binding!! use
 * must fall between onCreateView and onDestroyView.
 */
package com.lorriro.ui.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames.Library
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.articles.Article
import com.urbanairship.UAirship
import app.di.AppComponentImpl
import com.allianz.wellness.databinding.FragmentArticlesByTopicBinding as CoordinatorRefreshBinding
import app.cards.decor.CardViewHolder
import app.discover.ArticleClickConsumer
import app.discover.ArticlesByTopicFragmentArgs
import app.discover.ArticlesPresenter
import app.cards.decor.DividerDecoration
import app.errors.ErrorDialogs
import logging.Logger
import app.util.hideShimmer as restoreAdapter
import app.util.showShimmer as showSkeletonWithDefaults
import app.metrics.ViewUtils
import browser.CustomTabsLauncher.openInCustomTab
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ArticlesByTopicFragment : Fragment(), ArticlesPresenter.ArticlesView {

  private lateinit var presenter: ArticlesPresenter
  private var binding: CoordinatorRefreshBinding? = null
  private lateinit var articlesAdapter: ArticlesAdapter
  /**
   * Emits once per swipe-to-refresh gesture; onViewCreated turns each emission into a reload of
   * the topic.
   */
  @JvmField val refreshSignal: PublishSubject<Any> = PublishSubject.create()
  private val navArgs by navArgs<ArticlesByTopicFragmentArgs>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.fragment_articles_by_topic, container, false)
    // The id of the last view looked up is reported when a required view is missing
    var missingId = R.id.appbar
    val appbar = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appbar)
    if (appbar != null) {
      missingId = R.id.recyclerView
      val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
      if (recyclerView != null) {
        missingId = R.id.swipeRefreshLayout
        val swipeRefreshLayout =
          ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayout)
        if (swipeRefreshLayout != null) {
          missingId = R.id.toolbar
          val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
          if (toolbar != null) {
            // The cast holds only while the layout's root is a CoordinatorLayout; any other root
            // throws ClassCastException here.
            val root = view as CoordinatorLayout
            binding = CoordinatorRefreshBinding.bind(root)
            return root
          }
        }
      }
    }
    // getResourceName gives the full package:type/entry name, e.g. if the app bar is found but the
    // list is not, missingId is R.id.recyclerView and the message names recyclerView.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The fragment may outlive its view; the next onViewCreated attaches the presenter again.
    presenter.detach()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    addTracker(Library.TOPIC.property)

    binding!!.let {
      it.toolbar.setupWithNavController(findNavController())

      ViewUtils.setSpinnerColors(it.swipeRefreshLayout)
      // Pulls go through refreshSignal, so the subscription registered with the presenter below is
      // the one place reloads start.
      it.swipeRefreshLayout.setOnRefreshListener { refreshSignal.onNext(Unit) }

      it.recyclerView.run {
        // The adapter comes from onCreate and outlives the view, so a recreated list gets the same
        // adapter with its last submitted articles.
        adapter = articlesAdapter
        layoutManager = LinearLayoutManager(requireContext())
        itemAnimator = DefaultItemAnimator()
        addItemDecoration(DividerDecoration(requireContext()))
        setHasFixedSize(true)
      }

      val title = navArgs.title
      val topicId = navArgs.topicId

      presenter.attach(this)
      setTitle(title)

      // A pull reloads with true as the third argument; the first load at the end of this method
      // passes false.
      presenter.addSubscription(
        refreshSignal.subscribe(
          { presenter.loadArticles(topicId, this@ArticlesByTopicFragment, true) },
          { error -> Logger.logError(error) }
        )
      )

      // throttleFirst passes a click and drops any others in the next 300 ms: clicks at 0, 120 and
      // 350 ms deliver those at 0 and 350.
      presenter.addSubscription(
        articleClicks.throttleFirst(300L, TimeUnit.MILLISECONDS)
          .subscribe(
            ArticleClickConsumer(presenter, topicId, this, 1),
            { error -> Logger.logError(error) }
          )
      )

      // Runs after attach(this) above, so the view is attached when the first load starts.
      presenter.loadArticles(topicId, this, false)
    }
  }

  /**
   * Opens the given string in a custom tab; the toolbar title is set by setTitle instead.
   */
  override fun showTitle(title: String) {
    getString(R.string.article)
    openInCustomTab(requireContext(), title, true)
  }

  fun setTitle(title: String) {
    binding!!.toolbar.title = title
  }

  override fun showLoading() {
    binding!!.run {
      // Shows a placeholder skeleton built from the item layout in the list; hideLoading restores
      // the list's adapter.
      recyclerView.showSkeletonWithDefaults(R.layout.skeleton_item_topic_articles)
    }
  }

  override fun showError(error: ResponseException) {
    ErrorDialogs.show(requireActivity(), error)
  }

  override fun hideLoading() {
    binding!!.recyclerView.restoreAdapter()
  }

  override fun showEmpty() {
    // Only stops the refresh spinner; the list keeps whatever it showed.
    binding!!.swipeRefreshLayout.isRefreshing = false
  }

  override fun showArticles(articles: List<Article>) {
    // ListAdapter diffs against the current list off the main thread, then applies the changes.
    articlesAdapter.submitList(articles)
  }

  private fun addTracker(property: String) {
    UAirship.shared().analytics.trackScreen(property)
    Logger.log("tracked: $property")
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The cast requires the app component to be an AppComponentImpl; any other implementation
    // throws ClassCastException.
    val component = LorriroApp.instance.component as AppComponentImpl
    presenter = ArticlesPresenter(
        component.commonDependenciesProvider.get(),
        component.managerAnalyticsProvider.get()
    )
    articlesAdapter = ArticlesAdapter()
  }

  /**
   * Usable only after onCreate, since articlesAdapter is lateinit.
   */
  private val articleClicks: Observable<Article>
    get() = articlesAdapter.clicks

  class ArticlesAdapter : ListAdapter<Article, CardViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
      return CardViewHolder.createLarge(parent).apply {
        // Set once per holder and reads the Article from the tag, so after recycling a click
        // reports the article onBindViewHolder bound last.
        itemView.setOnClickListener { view -> clicks.onNext(view.tag as Article) }
      }
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
      val article = getItem(position)
      holder.bind(article.title, null, article.image, null)
      holder.itemView.tag = article
    }

    /**
     * One subject per adapter instance; the fragment subscribes to it through articleClicks.
     */
    val clicks: PublishSubject<Article> = PublishSubject.create<Article>()

    companion object {
      // Rows match by id and are rebound when the articles differ by equals, e.g. the same id with
      // a new title keeps its row and is rebound.
      private val DIFF_CALLBACK: DiffUtil.ItemCallback<Article> = object : DiffUtil.ItemCallback<Article>() {
        override fun areItemsTheSame(oldItem: Article, newItem: Article): Boolean {
          return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Article, newItem: Article): Boolean {
          return oldItem == newItem
        }
      }
    }
  }
}
