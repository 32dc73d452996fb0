package app.challenge2

import api.ChallengeErrorHandler
import api.ChallengeService
import app.challenge.actions.DispatchingConsumer
import app.config.AppConfig
import app.di.ClockHolder
import app.endpoint.EndpointSelector
import app.mvp.BasePresenter
import app.remoteconfig.RemoteConfigReader
import app.storage.ConfigurationPreferences
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.challenges.Competition
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject

/**
 * Presenter for a competition: loads it and drives a CompetitionView.
 */
class ChallengeCompetitionPresenter(
        val restClientChallenge: ChallengeService,
        val configuration: AppConfig,
        val remoteConfig: RemoteConfigReader,
        val networkConfig: EndpointSelector,
        val subscribeScheduler: Scheduler,
        val observeScheduler: Scheduler,
        val managerAnalytics: ManagerAnalytics,
        val configurationPreferences: ConfigurationPreferences,
        val clockHolder: ClockHolder
) : BasePresenter<ChallengeCompetitionPresenter.CompetitionView>() {

    /**
     * Must be set before case 0 of ChallengeCallbacks reads it, or access throws
     * UninitializedPropertyAccessException; refreshCompetition does not set it.
     */
    lateinit var challengeId: String
    var title: String = ""
    /**
     * Emits once at the start of every refresh, before the request is made.
     */
    val subject: PublishSubject<Any> = PublishSubject.create()

    fun refreshCompetition(view: CompetitionView, challengeId: String) {
        subject.onNext(Any())
        // Refreshing stays on and join stays off until one of the result handlers runs.
        view.setRefreshing(true)
        view.setJoinEnabled(false)

        // Errors pass through ChallengeErrorHandler before the view handlers see them; the request
        // runs on subscribeScheduler and results arrive on observeScheduler.
        val observer = restClientChallenge.api.getCompetition(challengeId)
                .onErrorResumeNext(ChallengeErrorHandler(restClientChallenge, 4))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .doOnSuccess(CompetitionViewConsumer(view, 3))
                .doOnError(CompetitionViewConsumer(view, 4))
                .subscribe(DispatchingConsumer(this, view), CompetitionViewConsumer(view, 5))
        // Held so the request is disposed with the presenter's other subscriptions.
        disposables.add(observer)
    }

    /**
     * Display calls plus observe* streams of user events read by the presenter.
     */
    interface CompetitionView {

        fun showUrl(joinUrl: String)

        fun showJoinDialog(competition: Competition)

        fun showLeaveDialog(competition: Competition)

        fun showMembers(members: List<String>)

        fun showLoading()

        fun hideLoading()

        fun setRefreshing(refreshing: Boolean)

        fun setJoinEnabled(enabled: Boolean)

        fun showCount(size: Int)

        fun showEmptyState()

        fun showWinners(competition: Competition)

        fun showCompetitionDetails(competition: Competition)

        fun showTitle(title: String, endDate: String)

        fun showDates(competition: Competition)

        fun showSummary(competition: Competition)

        fun showRules(competition: Competition)

        fun observeInvite(): Observable<Any>

        fun observeShare(): Observable<Any>

        fun observeRetry(): Observable<Any>

        fun observeJoinClicks(): Observable<Any>

        fun observeLeaveClicks(): Observable<Any>

        fun setVisible(b: Boolean)

        fun setLeaveEnabled(b: Boolean)

        fun observeRefresh(): Observable<Any>

        fun observeCount(): Observable<Int>

        fun showLabels(dateLabel: String, competitionRunningLabel: String, competitionFinishedLabel: String)

        fun showError(errorMessage: String?)

        fun observeDetailsClicks(): Observable<Any>

        fun setDetailsVisible(visible: Boolean)

        fun dismissDialogs()

        fun observeJoin(competition: Competition): Observable<Any>

        fun observeBack(): Observable<Any>

        fun setProgressVisible(visible: Boolean)

        fun observeBackPress(): Observable<Any>

    }

}
