/*
 * Displays a challenge leaderboard as a paged RecyclerView and serves as the View2 side of a
 * LeaderboardPresenter. Construction inflates the layout, resolves the required child views and
 * builds the presenter from the app component. bind then creates the adapter, attaches the
 * presenter, sets its type, team and round, and starts the first page load. Presenter callbacks
 * change the adapter's entries and its four top and bottom flags, while user taps and retry events
 * flow back as Observables into presenter loads. bind must run before any callback that touches
 * the adapter.
 */
package com.lorriro.feature.challenge.detail.leaderboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.SchedulerProvider
import app.challenge2.ChallengeErrorLogger
import app.challenge2.ChallengeInfoErrorLogger
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.rest.model.challenges.ChallengeType
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.LeaderBoardEntry
import com.lorriro.rest.model.challenges.Team
import com.lorriro.rest.model.user.User
import com.lorriro.ui.user.UserProfileActivity
import com.allianz.wellness.databinding.ViewRetryBinding as RetryBinding
import app.layouts.UiBindingHolder
import app.di.AppComponentImpl
import app.ui.divider.DividerItemDecoration
import androidx.viewbinding.ViewBindings as d_2
import app.challenge.ErrorReporter
import io.reactivex.Observable as k_2
import app.dispatch2.InfiniteScrollListener
import app.dispatch2.LeaderboardAdapter
import app.dispatch2.LeaderboardDiffCallback
import app.model.InfoStore
import app.model.SessionManager
import app.util.setVisibleOrGone

class LeaderboardView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), LeaderboardPresenter.View2 {
  /**
   * Holds the root plus the list, the loading indicator and the retry layout, read back here as
   * secondary, tertiary and quaternary. The casts must match the order they were passed in at
   * construction.
   */
  private val binding: UiBindingHolder
  lateinit var presenter: LeaderboardPresenter
  lateinit var loginManager: SessionManager
  lateinit var modelManager: InfoStore

  /**
   * Created only in bind. Until then every method that reads it throws
   * UninitializedPropertyAccessException, so only setLoading, setError, showUser and retryClicks
   * work before bind.
   */
  private lateinit var leaderBoardAdapter: LeaderboardAdapter

  init {
    LayoutInflater.from(context).inflate(R.layout.view_leaderboard, this)
    // look up the child views, remembering the ID of the first one that is missing
    var missingId = R.id.leaderBoardList
    var views: UiBindingHolder? = null
    val leaderBoardList: RecyclerView? = d_2.findChildViewById(this, R.id.leaderBoardList)
    if (leaderBoardList != null) {
      missingId = R.id.leaderBoardLoadingIndicator
      val loadingIndicator: ProgressBar? = d_2.findChildViewById(this, R.id.leaderBoardLoadingIndicator)
      if (loadingIndicator != null) {
        missingId = R.id.retryContainer
        val retryContainer: View? = d_2.findChildViewById(this, R.id.retryContainer)
        if (retryContainer != null) {
          views = UiBindingHolder(this, leaderBoardList, loadingIndicator, RetryBinding.bind(retryContainer))
        }
      }
    }
    // views stays null unless all three children are found, so the exception names the first
    // missing ID in lookup order. For example, if only the retry container is missing, the message
    // reports retryContainer.
    binding = views
      ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    // Dependencies come straight from the application component, so LorriroApp.instance must be
    // initialised and its component must be an AppComponentImpl, or the cast throws
    // ClassCastException.
    val lorriroGraph = LorriroApp.instance.component as AppComponentImpl
    modelManager = lorriroGraph.infoStoreProvider.get()
    loginManager = lorriroGraph.sessionManager()
    // The presenter is built here but not attached; bind attaches it and fills in its type, team
    // and round before the first load.
    presenter = LeaderboardPresenter(lorriroGraph.challengeServiceProvider.get(), SchedulerProvider.provideInstance(),
      io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), lorriroGraph.sessionManager()
    )
  }

  /**
   * Scrolls to the first entry whose user id equals the given value, or to position 0 when none
   * matches. For example, entries with user ids 4, 9 and 12 and an argument of 9 scroll to
   * position 1.
   */
  override fun setCompetitionId(competitionId: Long?) {
    val recyclerView = binding.secondary as RecyclerView
    // get the position of the requested item in the list
    var index = 0
    for ((position, entry) in leaderBoardAdapter.entries.withIndex()) {
      if (entry.user.id == competitionId) {
        index = position
        break
      }
    }

    recyclerView.scrollToPosition(index)
  }

  /** Shows or hides the loading indicator. */
  override fun setLoading(active: Boolean) {
    (binding.tertiary as ProgressBar).visibility = if (active) VISIBLE else GONE
  }

  /**
   * Notifies the adapter only when the flag actually changes, at a position equal to the item
   * count read before the flag is updated. Repeated calls with the same value send nothing.
   */
  override fun setRefreshing(refreshing: Boolean) {
    if (refreshing && !leaderBoardAdapter.showBottomLoading) {
      leaderBoardAdapter.notifyItemInserted(leaderBoardAdapter.itemCount)
    } else if (!refreshing && leaderBoardAdapter.showBottomLoading) {
      leaderBoardAdapter.notifyItemRemoved(leaderBoardAdapter.itemCount)
    }
    leaderBoardAdapter.showBottomLoading = refreshing
  }

  override fun showUser(user: User) {
    context.startActivity(UserProfileActivity.createIntent(context, user.username))
  }

  /**
   * Same change-only pattern as setRefreshing, but for the showTopLoading flag at position 0.
   */
  override fun setEmptyState(active: Boolean) {
    if (active && !leaderBoardAdapter.showTopLoading) {
      leaderBoardAdapter.notifyItemInserted(0)
    } else if (!active && leaderBoardAdapter.showTopLoading) {
      leaderBoardAdapter.notifyItemRemoved(0)
    }
    leaderBoardAdapter.showTopLoading = active
  }

  /**
   * The diff is computed with move detection against the adapter's current entries through the
   * callback, so it must run before entries is replaced. Dispatching afterwards sends the insert,
   * remove, move and change notifications that lead to the new list.
   */
  override fun showEntries(leaderBoardPositions: List<LeaderBoardEntry>) {
    val result = DiffUtil.calculateDiff(LeaderboardDiffCallback(leaderBoardAdapter, leaderBoardPositions), true)
    leaderBoardAdapter.entries = leaderBoardPositions.toMutableList()
    result.dispatchUpdatesTo(AdapterListUpdateCallback(leaderBoardAdapter))
  }

  /**
   * Drives the showTopRetry flag with a change-only insert or remove at position 0.
   */
  override fun setNextPageLoading(active: Boolean) {
    if (active && !leaderBoardAdapter.showTopRetry) {
      leaderBoardAdapter.notifyItemInserted(0)
    } else if (!active && leaderBoardAdapter.showTopRetry) {
      leaderBoardAdapter.notifyItemRemoved(0)
    }
    leaderBoardAdapter.showTopRetry = active
  }

  /**
   * Drives the showBottomRetry flag at position entries.size - 1, the index of the last entry;
   * with three entries that is position 2.
   */
  override fun setPreviousPageLoading(active: Boolean) {
    if (active && !leaderBoardAdapter.showBottomRetry) {
      leaderBoardAdapter.notifyItemInserted(leaderBoardAdapter.entries.size - 1)
    } else if (!active && leaderBoardAdapter.showBottomRetry) {
      leaderBoardAdapter.notifyItemRemoved(leaderBoardAdapter.entries.size - 1)
    }
    leaderBoardAdapter.showBottomRetry = active
  }

  /**
   * Passes through the adapter's stream of retry requests, each tagged TOP or BOTTOM for the end
   * of the list the retry belongs to.
   */
  fun retryLoadEvents(): k_2<RetryLoad> {
    return leaderBoardAdapter.retryClicks
  }

  /**
   * Emits once per tap on the retry layout's button; bind turns each tap into a fresh initial
   * load.
   */
  fun retryClicks(): k_2<Any> = com.jakewharton.rxbinding2.view.RxView.clicks((binding.quaternary as RetryBinding).retryButton as Button)

  /**
   * Wires up the list, attaches the presenter, configures it from the competition and starts
   * loading. The presenter's paused, type, teamId and competitionId are all set before
   * loadInitialPage.
   */
  fun bind(competition: Competition, team: Team?, paused: Boolean) {
    // Set up the recyler view
    leaderBoardAdapter = LeaderboardAdapter(modelManager, competition, loginManager)
    val recyclerView = binding.secondary as RecyclerView
    recyclerView.adapter = leaderBoardAdapter
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.addOnScrollListener(ScrollListener(this))
    // The !! makes a missing divider drawable throw here.
    val divider = DividerItemDecoration(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.divider_screen_bg)!!)
    recyclerView.addItemDecoration(divider)

    // Presenter setup
    presenter.attach(this)

    // View setup
    setError(false)
    presenter.paused = paused
    val challengeType = competition.type
    // Any type other than INDIVIDUAL, including null, is treated as a team leaderboard.
    val type = if (challengeType === ChallengeType.INDIVIDUAL) LeaderboardType.INDIVIDUAL else LeaderboardType.TEAM
    presenter.type = type
    // This check runs after the presenter is attached and given paused and type, but before any
    // load starts.
    if (type === LeaderboardType.TEAM && (team == null || team.id == null)) {
      throw IllegalArgumentException("You must provide a team ID if the leaderboard type is TEAM")
    }
    presenter.teamId = team?.id
    // if the challenge is no longer active, use the last round ID instead of the current round
    val lastRoundId =
      (if (!competition.isActive() && competition.rounds.isNotEmpty()) competition.rounds[competition.rounds.size - 1].id else competition.currentRound!!.id)
    // An inactive competition with rounds r1, r2 and r3 uses r3's id. An active one, or an
    // inactive one with no rounds, uses currentRound, and the !! throws if it is null.
    presenter.competitionId = lastRoundId
    presenter.loadInitialPage()

    // Event wiring
    userClicks().subscribe({ showUser(it) }, ChallengeErrorLogger.USER_DETAILS)
      .apply { presenter.addSubscription(this) }
    // Every subscription made in bind is registered with the presenter through addSubscription.
    // TOP asks for the previous page and BOTTOM for the next one.
    retryLoadEvents().subscribe({ if (it == RetryLoad.TOP) presenter.loadPreviousPage() else if (it == RetryLoad.BOTTOM) presenter.loadNextPage() }, ErrorReporter.retryLoadError)
      .apply { presenter.addSubscription(this) }
    // Shows the loading indicator before asking for the first page again.
    retryClicks().subscribe({ setLoading(true); presenter.loadInitialPage() }, ChallengeInfoErrorLogger.RETRY)
      .apply { presenter.addSubscription(this) }
  }

  /**
   * Shows or hides the whole retry layout; bind hides it before the first load.
   */
  override fun setError(active: Boolean) =
    (binding.quaternary as RetryBinding).retryRoot.setVisibleOrGone(active)

  fun userClicks(): k_2<User> =
    leaderBoardAdapter.userClicks

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Detaches the presenter after the superclass has handled leaving the window.
    presenter.detach()
  }

  /** Loads the page before the first row or after the last one as the list reaches it. */
  class ScrollListener(val leaderboardView: LeaderboardView) : InfiniteScrollListener()
}
