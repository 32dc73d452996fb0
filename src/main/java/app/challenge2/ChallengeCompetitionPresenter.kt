/*
 * Loads one challenge by id and drives a competition view from it: refreshCompetition fetches the
 * challenge off the main thread, and its success handler, showCompetition, picks a layout from the
 * challenge's kind and state, then wires the click streams and, for a joined team-vs-team
 * challenge that has not started, a poll that reloads once it starts. Every subscription tied to
 * the shown challenge is held in one CompositeDisposable that each refresh and detach empties, so
 * handlers from an earlier load never act on the view again. challengeId must be assigned before a
 * start poll fires, because the poll reloads by that field.
 */
package app.challenge2

import api.SingleErrorMapper as ChallengeErrorHandler
import api.ChallengeService
import app.config.AppConfig
import app.di.ClockHolder
import app.endpoint.EndpointSelector
import app.mvp.BasePresenter
import app.challenge2.ResultConsumer as CompetitionViewConsumer
import app.remoteconfig.RemoteConfigReader
import app.storage.ConfigurationPreferences
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.challenges.Competition
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import com.lorriro.rest.model.challenges.ChallengeType
import com.lorriro.rest.model.trackers.TrackersInfo
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.disposables.CompositeDisposable
import org.threeten.bp.ZonedDateTime
import timber.log.Timber
import java.util.concurrent.TimeUnit

class ChallengeCompetitionPresenter(
        val restClientChallenge: ChallengeService,
        val configuration: AppConfig,
        val remoteConfig: RemoteConfigReader,
        val networkConfig: EndpointSelector,
        val backgroundScheduler: Scheduler,
        val mainThreadScheduler: Scheduler,
        val managerAnalytics: ManagerAnalytics,
        val configurationPreferences: ConfigurationPreferences,
        val clockHolder: ClockHolder
) : BasePresenter<ChallengeCompetitionPresenter.CompetitionView>() {

    /**
     * Read by the start poll and the dismissal check in showCompetition; reading it before
     * assignment throws.
     */
    lateinit var challengeId: String
    /**
     * Stays empty until a challenge loads successfully.
     */
    var title: String = ""
    /**
     * Receives one item at the start of every refresh; being a PublishSubject, it does not replay
     * earlier refreshes to late subscribers.
     */
    val subject: PublishSubject<Any> = PublishSubject.create()

    fun refreshCompetition(view: CompetitionView, challengeId: String) {
        // The view is put into its loading state, with join disabled, before the request starts.
        subject.onNext(Any())
        view.setLoading(true)
        view.setJoinEnabled(false)
        view.showLoading()
        // The subscriptions made for the last competition shown (its clicks, its start poll) end
        // with it.
        competitionSubscriptions.clear()

        // Errors pass through ChallengeErrorHandler before the view handlers see them; the request
        // runs on backgroundScheduler and results arrive on mainThreadScheduler.
        val observer = restClientChallenge.api.getChallenge(challengeId)
                .onErrorResumeNext(ChallengeErrorHandler(restClientChallenge, 4) as Function<Throwable, SingleSource<Competition>>)
                .subscribeOn(backgroundScheduler)
                .observeOn(mainThreadScheduler)
                .doOnSuccess(CompetitionViewConsumer(view, 3))
                .doOnError(CompetitionViewConsumer(view, 4))
                .subscribe({ showCompetition(view, it) }, CompetitionViewConsumer(view, 5))
        competitionSubscriptions.add(observer)
    }

    /**
     * clear rather than dispose is used on this container, so it can be refilled by the next
     * refresh.
     */
    private val competitionSubscriptions = CompositeDisposable()

    /**
     * Shows the competition in the view that fits its kind and state, then offers what the user
     * may do with it: leave while joined and not over, the rules while joined and running (or
     * joined to a team-vs-team one), and connecting a tracker while the challenge's own isn't
     * connected (unless the user closed that offer).
     */
    fun showCompetition(view: CompetitionView, competition: Competition) {
        Timber.i("Successfully retrieved challenge")
        title = competition.name
        // This subscription is added anew on each show and ended by the next refresh.
        competitionSubscriptions.add(view.viewTrackersClicks()
                .subscribe(CompetitionConsumer(view, competition, 0), ChallengeErrorLogger.LOGGER_GENERIC_1))
        if (competition.isTeamVsTeamChallenge()) {
            if (!competition.isJoined()) {
                // A team-vs-team challenge not yet joined gets a team picker whose choice goes to
                // CompetitionConsumer with index 2.
                competitionSubscriptions.add(view.showTeamVsChallenge(competition)
                        .subscribe(CompetitionConsumer(view, competition, 2), app.challenge.ErrorReporter.chooseTeamError))
            } else if (!competition.hasStarted()) {
                view.showPendingTeamVsChallenge(competition)
                // Polls until the challenge starts, then shows it running.
                competitionSubscriptions.add(Observable.interval(1, 1, TimeUnit.SECONDS, backgroundScheduler)
                        .filter { !ZonedDateTime.now(clockHolder.clock).isBefore(competition.startDateTime) }
                        .take(1)
                        .observeOn(mainThreadScheduler)
                        .subscribe({ this.view?.let { refreshCompetition(it, challengeId) } }, ChallengeInfoErrorLogger.REFRESH_INFO))
            } else {
                view.showTeamVsTeamChallenge(competition)
            }
        } else if ((competition.isActive() || competition.hasEnded()) && competition.isJoined() && competition.type == ChallengeType.INDIVIDUAL) {
            view.showIndividualChallenge(competition)
        } else if ((competition.isActive() || competition.hasEnded()) && competition.isJoined() && competition.type == ChallengeType.TEAM) {
            view.showTeamChallenge(competition)
        } else if (competition.hasStarted() || !competition.isJoined()) {
            view.showPendingChallenge(competition)
        } else {
            view.showPendingJoinedChallenge(competition)
        }
        view.setTitle(competition.name)
        view.setLeaveEnabled(competition.isJoined() && !competition.hasEnded())
        // Example: a joined team-vs-team challenge that has not started still shows rules, but a
        // joined individual one that is not active does not.
        val rulesVisible = competition.isJoined() && (competition.isTeamVsTeamChallenge() || competition.isActive())
        view.setCanViewRules(rulesVisible)
        if (rulesVisible) {
            competitionSubscriptions.add(view.rulesClicks().subscribe(
                    { view.showChallengeRules(competition.descriptionFormatted, competition.name) },
                    ChallengeErrorLogger.RULES_PAGE))
        }
        val tracker = competition.tracker
        // A tracker counts as connected only when its name is not empty and the sync status text
        // equals CONNECTED.
        val trackerConnected = !tracker.isNullOrEmpty() &&
                competition.trackerSyncStatus == TrackersInfo.SyncStatus.CONNECTED.toString()
        // The offer counts as closed as soon as the key for this challengeId exists in the
        // encrypted prefs, whatever value it holds.
        val dismissed = configurationPreferences.onboardingPreferences.encryptedPrefs
                .contains(configurationPreferences.onboardingPreferences.dismissedChallengeKey(challengeId))
        if (competition.isJoined() && !trackerConnected && !dismissed) {
            view.showEmptyState()
        } else {
            view.hideBottomBar(false)
        }
    }

    /** Leaves the challenge; emits once when the server has taken the leave. */
    fun leaveChallenge(challengeId: String): Observable<Any> =
            restClientChallenge.api.leaveChallenge(challengeId)
                    .onErrorResumeNext { Completable.error(restClientChallenge.errorMapper.mapError(it)) }
                    .andThen(Observable.just(Any()))

    override fun detach() {
        // Clearing first ends the click streams and any start poll before the view is released.
        competitionSubscriptions.clear()
        super.detach()
    }

    interface CompetitionView {

        fun setTitle(str: String)

        fun shareChallenge(str: String?, str2: String?, str3: String)

        fun setLoading(z: Boolean)

        fun connectTrackerClicks(): Observable<Any>

        fun hideBottomBar(z: Boolean)

        fun trackerCountStream(): Observable<Int>

        fun rulesClicks(): Observable<Any>

        fun shareClicks(): Observable<Any>

        fun viewTrackersClicks(): Observable<Any>

        fun deleteClicks(): Observable<Any>

        fun joinClicks(): Observable<Any>

        fun removeClicks(): Observable<Any>

        fun dialogConfirmClicks(): Observable<Any>

        fun leaveClicks(): Observable<Any>

        fun setCanShare(z: Boolean)

        fun setCanViewRules(z: Boolean)

        fun showDeleteDialog()

        fun showIndividualChallenge(competition: Competition?)

        fun showPendingChallenge(competition: Competition?)

        fun showPendingJoinedChallenge(competition: Competition?)

        fun showTeamChallenge(competition: Competition?)

        /**
         * The returned stream carries the user's team choice back to the presenter.
         */
        fun showTeamVsChallenge(competition: Competition): Observable<Any>

        fun showPendingTeamVsChallenge(competition: Competition?)

        fun showTeamVsTeamChallenge(competition: Competition?)

        fun showLoading()

        fun setJoinEnabled(enabled: Boolean)

        fun showEmptyState()

        fun showCompetitionDetails(challenge: Competition?)

        fun setLeaveEnabled(b: Boolean)

        fun showError(errorMessage: String?)

        fun showNoTrackerSnackBar()

        fun showChallengeRules(str: String?, str2: String?)

        fun showTrackerList(list: List<String>)

        fun onActivityResult(requestCode: Int)

    }

}
