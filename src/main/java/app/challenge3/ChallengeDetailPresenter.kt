/*
 * Drives an individual challenge's detail screen. A loaded Challenge is stored, its state is
 * computed by ChallengeViewModel.updateChallengeState, and bindChallenge pushes the title, dates,
 * activity, goal or progress and tracker warning to a View. The screen itself implements View2, so
 * ScreenView adapts it by turning null strings into empty ones. Button handlers record an
 * analytics event and then call the repository or the screen. Join, leave and reload results come
 * back through subscriptions registered with addSubscription.
 */
package app.challenge3

import app.ui.UiUtils
import challenge.list.Label
import app.mvp.BasePresenter
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.enterprise.challenge.Challenge
import leaderboard.small.SmallLeaderboardUiData
import javax.inject.Inject
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ChallengeDetailPresenter @Inject constructor(
    private val managerAnalytics: ManagerAnalytics,
    @JvmField val challengeRepository: ChallengeRepository
) : BasePresenter<Any>() {

    /**
     * Must be assigned before bindChallenge or onChallengeLoaded runs, because reading an unset
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var challengeViewModel: ChallengeViewModel
    /**
     * Only onLeavePressed, onParticipantsPressed and onSubtitleChanged read this field, and each
     * returns without doing anything while it is null; the other handlers take the id as a
     * parameter.
     */
    var challengeId: String? = null
    /**
     * Set by onChallengeLoaded. Until then, the description and leaderboard handlers show nothing.
     */
    var challenge: Challenge? = null

    /**
     * The state is computed first because showState, the leaderboard post and the choice between
     * goal and progress all depend on it.
     */
    fun bindChallenge(view: View, challenge: Challenge) {
        // Update the state.
        val state = challengeViewModel.updateChallengeState(challenge)

        // Update the UI.
        view.showTitle(challenge.content.title)
        view.showDateRange(challenge.startDate, challenge.endDate)
        val icon = UiUtils.challengeActivityIcon(challenge)
        val activity = Label(challenge.activity, icon)
        view.showActivity(activity)
        view.showParticipantsCount(challenge.participantsCount)
        view.showDescription(challenge.content.description)
        view.showBadges(challenge.content.badgeSrc)
        view.showState(state)

        // Leaderboard data is posted only for ongoing challenges that have a participants list.
        // postValue is the LiveData call that can be made from any thread.
        if (state is ActivityMetricState.Ongoing) {
            challenge.participants?.let { participants ->
                challengeViewModel.teamsLiveData.postValue(
                    SmallLeaderboardUiData(
                        participants = participants,
                        challengeActivity = challenge.activity,
                        participantsCount = challenge.participantsCount,
                        challengeState = state
                    )
                )
            }
        }

        // Update the users goal.
        when {
            // A zero participant goal overrides every state. For example, an ongoing challenge
            // with participantGoal 0 and a synced participant shows no goal rather than progress.
            challenge.participantGoal == 0 -> {
                view.showNoGoal()
            }

            state is ActivityMetricState.Ongoing -> {
                // Progress needs a non-empty lastSyncTime. If the participant never synced, or
                // there is no participant, the safe call yields null, isNullOrEmpty is true, and
                // the plain goal is shown instead.
                if (!challenge.participant?.lastSyncTime.isNullOrEmpty()) {
                    challenge.participant?.let { participant ->
                        view.showProgress(
                            participant.totalValue,
                            participant.goalValue,
                            participant.metric
                        )
                    }
                } else {
                    view.showGoal(challenge.participantGoal, challenge.metric)
                }
            }

            else -> {
                view.showGoal(challenge.participantGoal, challenge.metric)
            }
        }

        // The warning is made visible when no suitable tracker is connected; without a
        // participant, the warning is left as it was.
        challenge.participant?.let { view.showTrackerWarning(!it.suitableTrackerConnected) }
    }

    interface View {
        fun showTitle(title: String?)
        fun showSubtitle(teamName: String)
        fun showMessage(message: String)
        fun showTrackerWarning(visible: Boolean)
        fun showDescription(description: String?)
        fun setJoinVisible(isVisible: Boolean)
        fun showLoading()
        fun hideLoading()
        fun showToast(text: String?)
        fun showDialog(title: String, description: String?)
        fun showDateRange(startDate: String?, endDate: String?)
        fun showParticipantsCount(numberOfParticipants: Int)
        fun showActivity(activity: Label)
        fun showGoal(goal: Int, metric: String?)
        fun showProgress(value: Int, goal: Int, metric: String?)
        fun showState(state: ActivityMetricState)
        fun showEmpty()
        fun showNoGoal()
        fun showBadges(badges: List<Image>?)
        fun refresh()
        fun showContent()
        fun hideContent()
        fun close()
        /** A join that failed (ChallengeViewConsumer2 kind 5). */
        fun showJoinError()
    }

    /**
     * The individual detail screen (NewIndividualChallengeFragment). Its callbacks are named as
     * the screen wrote them: showSubtitle opens the whole description, showDialog the full
     * leaderboard, showToast the participants, showEmpty the trackers, hideContent confirms a
     * reported post, setJoinVisible shows the join request running.
     */
    interface View2 {
        fun refresh()
        fun hideLoading()
        fun showLoading()
        fun showContent()
        fun showTeamName(teamName: String?)
        fun hideContent()
        fun close()
        fun showEmpty()
        fun showActivity(activity: Label)
        fun showDescription(description: String)
        fun showTitle(title: String)
        fun showSubtitle(description: String)
        fun showParticipantsCount(participantsCount: Int)
        fun showDateRange(startDate: String, endDate: String)
        fun showBadges(badges: List<Image>?)
        fun showNoGoal()
        fun showGoal(tileLimit: Int, metric: String)
        fun showProgress(scored: Int, tileLimit: Int, metric: String)
        fun showState(state: ActivityMetricState)
        fun setJoinVisible(visible: Boolean)
        fun showDialog(title: String?, challengeType: String)
        fun showToast(id: String?)
        fun showTrackerWarning(visible: Boolean)
        fun getJoinClicks(): Observable<Unit>
    }

    /** What bindChallenge shows, handed on to a [View2]; bindChallenge calls no other member. */
    private class ScreenView(val screen: View2) : View {
        /**
         * View2 takes non-null strings, so a null title, description, date or metric from the
         * challenge reaches the screen as empty text.
         */
        override fun showTitle(title: String?) = screen.showTitle(title.orEmpty())
        override fun showDescription(description: String?) = screen.showDescription(description.orEmpty())
        override fun showDateRange(startDate: String?, endDate: String?) = screen.showDateRange(startDate.orEmpty(), endDate.orEmpty())
        override fun showParticipantsCount(numberOfParticipants: Int) = screen.showParticipantsCount(numberOfParticipants)
        override fun showActivity(activity: Label) = screen.showActivity(activity)
        override fun showGoal(goal: Int, metric: String?) = screen.showGoal(goal, metric.orEmpty())
        override fun showProgress(value: Int, goal: Int, metric: String?) = screen.showProgress(value, goal, metric.orEmpty())
        override fun showState(state: ActivityMetricState) = screen.showState(state)
        override fun showNoGoal() = screen.showNoGoal()
        override fun showBadges(badges: List<Image>?) = screen.showBadges(badges)
        override fun showTrackerWarning(visible: Boolean) = screen.showTrackerWarning(visible)
        /**
         * The remaining View callbacks are no-ops. View2 gives names such as showSubtitle and
         * showToast other meanings, so forwarding them would open other screens.
         */
        override fun showSubtitle(teamName: String) = Unit
        override fun showMessage(message: String) = Unit
        override fun setJoinVisible(isVisible: Boolean) = Unit
        override fun showLoading() = Unit
        override fun hideLoading() = Unit
        override fun showToast(text: String?) = Unit
        override fun showDialog(title: String, description: String?) = Unit
        override fun showEmpty() = Unit
        override fun refresh() = Unit
        override fun showContent() = Unit
        override fun hideContent() = Unit
        override fun close() = Unit
        override fun showJoinError() = Unit
    }

    /** The screen's subscriptions, cleared when it goes. */
    val disposables = CompositeDisposable()

    /**
     * Runs the base detach first and then clears disposables; clear, unlike dispose, leaves the
     * CompositeDisposable usable for later additions.
     */
    override fun detach() {
        super.detach()
        disposables.clear()
    }

    /** A loaded challenge: kept for the more-info and leaderboard actions, then shown. */
    fun onChallengeLoaded(view: View2, challenge: Challenge) {
        // The challenge is stored before binding, so the handlers that read it see the same
        // challenge that is on screen.
        this.challenge = challenge
        bindChallenge(ScreenView(view), challenge)
    }

    /**
     * Every event goes under the CHALLENGE category, with a details label built from the challenge
     * id.
     */
    private fun track(action: EventAction, challengeId: String) =
        managerAnalytics.trackEvent(EventCategory.CHALLENGE, action, EventLabel.create(EventLabel.LABEL_CHALLENGE_DETAILS, challengeId))

    /** Loads the challenge again (after a team was joined, a retry, an update). */
    private fun reload(view: View2, challengeId: String) {
        // Clears the repository cache before fetching the challenge again. A failure is shown as
        // an Error state rather than only logged.
        challengeRepository.clearCache()
        addSubscription(challengeRepository.getChallenge(challengeId)
            .subscribe({ onChallengeLoaded(view, it) }, { view.showState(ActivityMetricState.Error(it)) }))
    }

    /** Joins (ChallengeActionConsumer2 kind 0): the join runs shown on the screen, then the challenge as joined is shown. */
    fun onJoinPressed(view: View2, challengeId: String) {
        track(EventAction.JOIN, challengeId)
        // The join calls the REST API directly instead of a repository method, so errors are
        // mapped by the client's errorMapper before they reach subscribe.
        val service = challengeRepository.restClient
        // The running indicator turns on at subscribe time and off in doFinally, which runs after
        // success, error or disposal. The response is the joined challenge itself and is shown
        // without a further fetch.
        addSubscription(service.api.joinChallengeParticipants(challengeId)
            .onErrorResumeNext { error: Throwable -> Single.error(service.errorMapper.mapError(error)) }
            .subscribeOn(challengeRepository.ioScheduler)
            .observeOn(challengeRepository.uiScheduler)
            .doOnSubscribe { view.setJoinVisible(true) }
            .doFinally { view.setJoinVisible(false) }
            .subscribe({
                // The cache is cleared only after a successful join. A failed join is only logged,
                // so the screen keeps showing the challenge as it was.
                challengeRepository.clearCache()
                onChallengeLoaded(view, it)
            }, { Timber.e(it, "Error joining challenge") }))
    }

    /** Leaves (kind 2), then closes the screen. */
    fun onLeavePressed() {
        // Requires the presenter's view property to be a View2; the cast happens even when
        // challengeId is null.
        val screen = view as View2
        val challengeId = challengeId ?: return
        track(EventAction.LEAVE, challengeId)
        // The screen closes only after the delete succeeds and the cache is cleared. On failure,
        // the screen stays open and the error is logged.
        addSubscription(challengeRepository.deleteChallenge(challengeId).subscribe({
            challengeRepository.clearCache()
            screen.close()
        }, { Timber.e(it, "Error leaving challenge") }))
    }

    /** The whole description (kind 1). */
    fun onDescriptionTransitionEnd(view: View2, challengeId: String) {
        track(EventAction.VIEW_CHALLENGE_MORE_INFO, challengeId)
        // The analytics event is always recorded, but nothing is shown until onChallengeLoaded has
        // stored a challenge.
        challenge?.let { view.showSubtitle(it.content.description) }
    }

    /** The full leaderboard (kind 3), asked for on the shared leaveSubject by the leaderboard tab. */
    fun onLeaveConfirmed(view: View2, challengeId: String) {
        track(EventAction.VIEW_CHALLENGE_LEADERBOARD, challengeId)
        // View2.showDialog receives the challenge id and the loaded challenge's activity, which is
        // how this screen opens the full leaderboard.
        challenge?.let { view.showDialog(challengeId, it.activity) }
    }

    /** The trackers (kind 4). */
    fun onConnectTrackerPressed(view: View2, challengeId: String) {
        track(EventAction.VIEW_CHALLENGE_TRACKERS, challengeId)
        // On this screen, View2.showEmpty is the callback that opens the trackers.
        view.showEmpty()
    }

    /** The participants (DispatchingConsumer kind 19); their screen tracks its own view. */
    fun onParticipantsPressed() {
        // Passes the id to View2.showToast, which opens the participants; no analytics event is
        // sent from here.
        val challengeId = challengeId ?: return
        (view as View2).showToast(challengeId)
    }

    /**
     * Follows the same path as a retry: the cache is cleared, the challenge is fetched, and it is
     * bound again.
     */
    fun onUpdatePressed(view: View2, challengeId: String) = reload(view, challengeId)

    /** The shared joinSubject's join (DispatchingClickListener kind 5, from this screen). */
    fun onTeamJoined(view: View2, challengeId: String) = onJoinPressed(view, challengeId)

    /**
     * Reloads using the stored challengeId and the presenter's view, and does nothing while the id
     * is null.
     */
    fun onSubtitleChanged() {
        val challengeId = challengeId ?: return
        reload(view as View2, challengeId)
    }

    /** The individual detail has no participant search. */
    fun onSearchClicked() = Unit

    /** A post reported from this challenge's wall: the screen confirms it. */
    fun onConfirmed(view: View2, viewModel: ChallengeViewModel) {
        // Emits false on the view model's confirmSubject before the screen's hideContent confirms
        // the reported post.
        viewModel.confirmSubject.onNext(false)
        view.hideContent()
    }
}
