/*
 * Delivers a value given to one Consumer to one of twenty handlers, chosen by an integer kind that
 * is fixed at construction. Each secondary constructor pairs a kind with two objects, target and
 * payload, which accept casts back to their concrete types before acting on the incoming value t.
 * The handlers page post lists, create team or challenge posts, update progress, splash, reward,
 * tracker, journey and notification screens, and save sync dates or cache entries. Callers must
 * pass a t of the type that the chosen kind expects, or the cast throws ClassCastException.
 */
package app.post

import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import api.ErrorMapper
import app.assessment.HealthRiskResultsPresenter
import app.assessments.callbacks.AssessmentViewModel
import app.challenge3.TeamParticipantsDataSource
import app.diff.ListDiffCallback
import app.finish.FinishPresenter
import app.journey.JourneyListPresenter
import app.journey.JourneyView
import app.model.SessionManager
import app.notifications.settings.ItemSwitchAction
import app.onboarding.SplashPresenter
import app.onboarding.SplashResultConsumer
import app.onboarding2.UserLocationPresenter
import app.progress.ProgressHistoryPresenter
import app.progress2.ProgressFragment
import app.storage.CommonDependencies
import app.tracker.TrackersPresenter
import app.ui.listeners.CreatePostViewModel
import app.ui.listeners.PostResultConsumer
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.fit.shealth.SHealthSyncWorker
import com.lorriro.managers.global.EntryPointManager
import com.lorriro.rest.model.lanmetix.JourneyV2Info
import com.lorriro.rest.model.assessments.Assessment
import com.lorriro.rest.model.dashboard.ProgressHistory
import com.lorriro.rest.model.enterprise.challenge.MakePost
import com.lorriro.rest.model.enterprise.challenge.PostsList
import com.lorriro.rest.model.journeyplansV2.JourneyPlanV2
import com.lorriro.rest.model.me.UserProfile
import com.lorriro.rest.model.onboarding.Focus
import com.lorriro.rest.model.trackers.TrackerIds
import com.lorriro.rest.model.user.Points
import com.lorriro.storage.model.Widget
import com.lorriro.ui.me.rewards.detail.RewardDetailPresenter
import com.lorriro.ui.plans.ForbiddenPlanActivity
import functions.Consumer
import habits.HabitViewModel
import init.InitDataLoader
import init.InitDataObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleResumeNext
import logging.Logger
import notifications.NotificationSettingsPresenter
import notifications.NotificationsEvent
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import paging.PageKeyedSource
import rewards.RewardsAdapter

/**
 * A single [Consumer] implementation whose behaviour is selected by [kind];
 * each secondary constructor sets one kind together with its [target] and [payload].
 */
class DispatchingConsumer private constructor(val kind: Int,
                                              val target: Any,
                                              val payload: Any)
  : Consumer<Any?> {

  constructor(view: ProgressHistoryPresenter.ProgressHistoryView, presenter: ProgressHistoryPresenter)
    : this(3, view, presenter)

  constructor(view: SplashPresenter.SplashView, presenter: SplashPresenter)
    : this(12, view, presenter)

  constructor(worker: SHealthSyncWorker, dataEndDate: ZonedDateTime)
    : this(6, worker, dataEndDate)

  constructor(view: RewardDetailPresenter.RewardDetailView, presenter: RewardDetailPresenter)
    : this(14, view, presenter)

  constructor(activity: ForbiddenPlanActivity, profile: UserProfile)
    : this(16, activity, profile)

  constructor(callback: PageKeyedSource.PostsPageCallback, dataSource: TeamParticipantsDataSource)
    : this(1, callback, dataSource)

  constructor(callback: PageKeyedSource.PostsRefreshCallback, dataSource: TeamParticipantsDataSource)
    : this(0, callback, dataSource)

  constructor(trackerId: String, view: TrackersPresenter.TrackersView)
    : this(5, trackerId, view)

  constructor(adapter: RewardsAdapter, rewardViewHolder: RewardsAdapter.RewardViewHolder)
    : this(13, adapter, rewardViewHolder)

  constructor(presenter: FinishPresenter, view: FinishPresenter.FinishView)
    : this(4, presenter, view)

  constructor(dependencies: CommonDependencies, topicId: String)
    : this(7, dependencies, topicId)

  constructor(presenter: UserLocationPresenter, view: UserLocationPresenter.UserLocationView)
    : this(15, presenter, view)

  constructor(presenter: JourneyListPresenter, info: JourneyV2Info)
    : this(17, presenter, info)

  constructor(viewModel: AssessmentViewModel, view: AssessmentViewModel.AssessmentView)
    : this(8, viewModel, view)

  constructor(view: HabitViewModel.HabitView, viewModel: HabitViewModel)
    : this(19, view, viewModel)

  constructor(view: HealthRiskResultsPresenter.ResultsView, presenter: HealthRiskResultsPresenter)
    : this(9, view, presenter)

  constructor(loader: InitDataLoader, view: InitDataLoader.InitDataCallback)
    : this(10, loader, view)

  constructor(fragment: ProgressFragment, arguments: Bundle)
    : this(11, fragment, arguments)

  constructor(presenter: NotificationSettingsPresenter, itemSwitchAction: ItemSwitchAction)
    : this(18, presenter, itemSwitchAction)

  constructor(viewModel: CreatePostViewModel, text: String)
    : this(2, viewModel, text)

  @Suppress("UNCHECKED_CAST")
  override fun accept(t: Any?) {
    // The primary constructor is private and every secondary constructor passes a kind from 0 to
    // 19, so only kind 19 reaches the else branch.
    when (kind) {
      0 -> {
        val callback = target as PageKeyedSource.PostsRefreshCallback
        val dataSource = payload as TeamParticipantsDataSource
        val result = t as PostsList
        // Each post is wrapped together with the userId from the data source's session manager.
        val posts = result.items.map { post ->
          PostModel(post, (dataSource.sessionManager as SessionManager).userId)
        }
        // On refresh, the page is reported at position 0 with a total equal to this page's size
        // and no previous key. For example, 20 items give position 0 and total 20. The next key
        // comes from the response's paging data.
        callback.onPageLoaded(posts, 0, result.items.size, null, dataSource.computeNextKey(result.paging))
      }
      1 -> {
        val callback = target as PageKeyedSource.PostsPageCallback
        val dataSource = payload as TeamParticipantsDataSource
        val result = t as PostsList
        val posts = result.items.map { post ->
          PostModel(post, (dataSource.sessionManager as SessionManager).userId)
        }

        // Later pages pass only the items and the next key, unlike the refresh path in kind 0.
        callback.onPageLoaded(posts, dataSource.computeNextKey(result.paging))
      }
      2 -> {
        val viewModel = target as CreatePostViewModel
        val text = payload as String
        // Here t is the list of attachment maps. The generic cast checks only that t is a List, so
        // a wrong element type fails later, when an element is used.
        val attachments = t as List<Map<String, Any>>
        // The team id and the challenge id are checked independently. When both are set, two
        // requests are sent, each with its own result consumers.
        val teamId = viewModel.params.teamId
        if (teamId != null) {
          val repository = viewModel.postRepository
          val visibility = viewModel.visibility
          val apiClient = repository.apiClient
          // Blank text (empty or whitespace only) is sent as null content, so a post can carry
          // attachments alone.
          val content = if (text.isBlank()) null else text
          // The visibility is sent as its enum constant name in lower case.
          val post = MakePost(content, visibility.name.toLowerCase(), attachments)
          // On error, the request resumes with the single that ErrorMapper returns for code 4. The
          // work runs on the repository's I/O scheduler, and results arrive on its UI scheduler.
          val single = SingleResumeNext(apiClient.service.createTeamPost(teamId, post), ErrorMapper(apiClient, 4))
            .subscribeOn(repository.ioScheduler)
            .observeOn(repository.uiScheduler)
          // PostResultConsumer modes 1 and 2 handle success and error of the team post; the
          // challenge post below uses modes 3 and 4.
          val observer = ConsumerSingleObserver(PostResultConsumer(viewModel, 1), PostResultConsumer(viewModel, 2))
          single.subscribe(observer)
          // The observer is kept in the view model's disposables, so it is disposed together with
          // the other subscriptions held there.
          viewModel.disposables.add(observer)
        }
        val challengeId = viewModel.params.challengeId
        if (challengeId != null) {
          val repository = viewModel.postRepository
          val visibility = viewModel.visibility
          val apiClient = repository.apiClient
          val content = if (text.isBlank()) null else text
          val post = MakePost(content, visibility.name.toLowerCase(), attachments)
          val single = SingleResumeNext(apiClient.service.createChallengePost(challengeId, post), ErrorMapper(apiClient, 6))
            .subscribeOn(repository.ioScheduler)
            .observeOn(repository.uiScheduler)
          val observer = ConsumerSingleObserver(PostResultConsumer(viewModel, 3), PostResultConsumer(viewModel, 4))
          single.subscribe(observer)
          viewModel.disposables.add(observer)
        }
        // This runs right after the requests are subscribed, not when they finish, and it also
        // runs when neither id is set.
        viewModel.deleteAttachmentFiles()
      }
      3 -> {
        target as ProgressHistoryPresenter.ProgressHistoryView
        val presenter = payload as ProgressHistoryPresenter
        val response = t as ProgressHistory
        Logger.info("Successfully retrieved progress history")
        // Loading is hidden before the results are checked, so it is cleared for empty and
        // non-empty responses alike.
        target.showLoading(false)
        if (!response.results.isEmpty()) {
          // The stored points are replaced, not appended to, before the containers are rebuilt
          // from them.
          presenter.dataPoints.clear()
          presenter.dataPoints.addAll(response.results)
          presenter.rebuildContainers()
          target.showEmpty(false)
        } else {
          target.showEmpty(true)
        }
      }
      4 -> {
        target as FinishPresenter
        payload as FinishPresenter.FinishView
        (target.storage.preferences as SharedPreferences).edit().apply {
          // ZonedDateTime.toString writes ISO-8601 form with the offset and zone id.
          putString("SsoRemovalPreferences", ZonedDateTime.now().toString())
        }.apply()
        payload.finish()
      }
      5 -> {
        target as String
        payload as TrackersPresenter.TrackersView
        // t is the connected tracker's string. The flag is true for every tracker id except Google
        // Fit's.
        payload.onTrackerConnected(t as String, target != TrackerIds.GOOGLE_FIT.id)
      }
      6 -> {
        target as SHealthSyncWorker
        payload as ZonedDateTime
        // t is ignored: the date given at construction is saved as the last sync date.
        target.sHealthSharedPreferences.saveLastSyncDate(payload)
      }
      7 -> {
        target as CommonDependencies
        payload as String
        // t is cached under the topic id and must be a List.
        target.memoryCache.store(payload, t as List<*>)
      }
      8 -> {
        target as AssessmentViewModel
        payload as AssessmentViewModel.AssessmentView
        t as Assessment
        // Only the assessment's title reaches initView.
        target.initView(payload, t.title)
      }
      9 -> {
        target as HealthRiskResultsPresenter.ResultsView
        payload as HealthRiskResultsPresenter
        // t is an index into the results' factors; an index outside their range throws. The chosen
        // factor's extraLink is passed to showError.
        payload.resultsHRA.factors[t as Int].let {
          target.showError(it.extraLink)
        }
      }
      10 -> {
        target as InitDataLoader
        payload as InitDataLoader.InitDataCallback
        // t is ignored. Each call starts a new initial-data request in the device's default time
        // zone, and the returned subscription is kept in the loader's disposables.
        val observer = target.webService.getInitialData(InitDataObserver(payload), ZoneId.systemDefault())
        target.disposables.add(observer)
      }
      11 -> {
        target as ProgressFragment
        payload as Bundle
        t as Widget
        target.widget = t
        // Tracking needs all three conditions: the fragment is visible, args_track is false or
        // absent (getBoolean defaults to false), and the widget's data format name is non-empty.
        // The widget is stored whether or not tracking runs.
        if (target.isUserVisible && !payload.getBoolean("args_track") && !TextUtils.isEmpty(t.dataFormatName)) {
          target.trackScreen()
        }
      }
      12 -> {
        target as SplashPresenter.SplashView
        payload as SplashPresenter
        // A null result, or any value other than the three listed, falls into the else branch and
        // does nothing.
        when (t as EntryPointManager.Result?) {
          EntryPointManager.Result.DEFAULT_TO_UBAH -> target.showDefaultScreen()
          EntryPointManager.Result.MAINTENANCE -> target.showMaintenance()
          EntryPointManager.Result.FORCE_UPDATE -> {
            val isReady = payload.startupManager.isReady
            val isLoggedIn = payload.loginManager.isLoggedIn
            // The user is fetched only when startup is ready and a user is logged in; otherwise
            // the splash timer starts.
            if (isReady && isLoggedIn) {
              val single = payload.restClientUser.get().getUser()
                .subscribeOn(payload.ioScheduler)
                .observeOn(payload.uiScheduler)
              // SplashResultConsumer modes 2 and 3 handle the user fetch's success and error.
              val observer = ConsumerSingleObserver(SplashResultConsumer(payload, 2), SplashResultConsumer(payload, 3))
              single.subscribe(observer)
              payload.disposables.add(observer)
            } else {
              payload.startSplashTimer()
            }
          }
          else -> return
        }
      }
      13 -> {
        target as RewardsAdapter
        payload as RewardsAdapter.RewardViewHolder
        // t is ignored; the click stream receives the holder's current reward item.
        target.clickSubject.onNext(payload.rewardItem)
      }
      14 -> {
        target as RewardDetailPresenter.RewardDetailView
        payload as RewardDetailPresenter
        // The button is enabled when the cost is at most the user's points. For example, a cost of
        // 500 is enabled by 500 points but not by 499.
        target.setButtonEnabled(payload.rewardItem.pointsCost <= (t as Points).points)
      }
      15 -> {
        target as UserLocationPresenter
        payload as UserLocationPresenter.UserLocationView
        // t is a permission-like flag: true starts location updates, and false shows the empty
        // state instead.
        if (t as Boolean) {
          target.userLocationManager.start()
        } else {
          payload.showEmptyState()
        }
      }
      16 -> {
        target as ForbiddenPlanActivity
        payload as UserProfile
        t as List<Focus>
        val focus = payload.journeyFocus
        // TextUtils.equals treats two nulls as equal. Only the first focus whose id matches sets
        // the message; if none matches, the view's text is left as it was.
        for (focusItem in t) {
          if (TextUtils.equals(focus, focusItem.id)) {
            val message = target.resources.getString(R.string.not_suitable_plan)
            val text = String.format(message, focusItem.label)
            (target.binding.messageView as TextView).text = text
            break
          }
        }
      }
      17 -> {
        target as JourneyListPresenter
        payload as JourneyV2Info
        t as MutableList<JourneyPlanV2>
        Logger.info("Successfully retrieved habit journey plans")
        // An empty list shows the empty state and skips the adapter update.
        if (t.size != 0) {
          target.setLoading(false)
          // A placeholder plan is put at index 0. The "regenerate" placeholder is always added;
          // the "coachmark" one is added only while the navigator reports the coachmark as not yet
          // shown.
          val coachmark = if (payload.regenerate) "regenerate" else "coachmark"
          if (!target.navigator.isShown("coachmark") || TextUtils.equals(coachmark, "regenerate")) {
            t.add(0, JourneyPlanV2(coachmark, "", ""))
          }

          val adapter = target.adapter
          // diff old and new list and see what changed
          val oldList = adapter.journeyPlans
          // The diff compares the adapter's current list with the new one before it is replaced.
          // The second argument enables move detection.
          val diff = ListDiffCallback(oldList, t, 2)
          val diffResult = DiffUtil.calculateDiff(diff, true)

          // will be true if the list was empty before, otherwise false
          val firstAdded = adapter.itemCount == 0

          // The new list is assigned before the updates are dispatched, so the adapter already
          // holds the data that the notifications describe.
          adapter.journeyPlans = t
          adapter.journeyInfo = payload

          diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
          if (firstAdded) {
            target.listener?.onEmpty()
          }
          (target.view as JourneyView).showItem(R.string.your_action_plan, null)
        } else {
          (target.view as JourneyView).showEmpty()
        }
      }
      18 -> {
        target as NotificationSettingsPresenter
        payload as ItemSwitchAction
        t as Throwable
        // t is the failure. The setting is reset to the opposite of the value the user tried to
        // set, then a Failure event carries the error to subscribers.
        target.updateSetting(payload.settingId, !payload.checked)
        target.events.onNext(NotificationsEvent.Failure(t))
      }
      else -> {
        target as HabitViewModel.HabitView
        payload as HabitViewModel
        t as Boolean
        // t is the pending checked state. The analytics label joins the action-plan check label
        // and the item id with a colon.
        target.setCheckedPending(t)
        payload.managerAnalytics.trackEvent(EventCategory.YOURPLAN, EventAction.CLICK,
          "${EventLabel.ACTIONPLAN_CHECK_EVENT}:${payload.itemId}")
      }
    }
  }
}
