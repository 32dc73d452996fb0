package app.challenge3

import challenge.list.Label
import app.mvp.BasePresenter
import app.remoteconfig.RemoteConfigReader
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.enterprise.challenge.Challenge
import com.lorriro.rest.model.enterprise.challenge.Team
import javax.inject.Inject
import app.ui.UiUtils
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import timber.log.Timber

class TeamChallengeDetailPresenter @Inject constructor(
    @JvmField val managerAnalytics: ManagerAnalytics,
    private val challengeRepository: ChallengeRepository,
    private val teamMapper: RemoteConfigReader
) : BasePresenter<TeamChallengeDetailPresenter.View>() {

    /**
     * Must be assigned before use, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ChallengeViewModel
    var teamId: String? = null
    /**
     * Must be assigned before findTeamById is called, or it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentChallenge: Challenge

    /**
     * Returns the first team whose id matches. Returns null when the teams list is null or has no
     * match.
     */
    fun findTeamById(teamId: Int): Team? {
        return currentChallenge.teams?.find { it.id == teamId }
    }

    /**
     * A loaded challenge: kept (findTeamById reads its teams), its state computed, then shown: the
     * teams to pick from before the user is in one, the team leaderboard (challengeLiveData) and
     * the user's team once they are.
     */
    fun onChallengeLoaded(view: View, challenge: Challenge) {
        currentChallenge = challenge
        val state = viewModel.updateChallengeState(challenge)
        val usersTeam = challenge.participant?.teamId ?: 0
        viewModel.isTeamJoined = usersTeam != 0
        view.showTitle(challenge.content.title)
        view.showDateRange(challenge.startDate, challenge.endDate)
        view.showActivity(Label(challenge.activity, UiUtils.challengeActivityIcon(challenge)))
        view.showDescription(challenge.content.description)
        view.showBadges(challenge.content.badgeSrc)
        view.showState(state)
        view.showTeams(challenge.teams.orEmpty())
        findTeamById(usersTeam)?.let { view.showMessage(it.content.name) }
        viewModel.challengeLiveData.value = TeamLeaderboardData(challenge, usersTeam)
        challenge.participant?.let { view.showTrackerWarning(!it.suitableTrackerConnected) }
    }

    /** Loads the challenge (a cached copy first), showing the skeletons while it comes (ChallengeViewConsumer kinds 0 and 1). */
    fun load(view: View, challengeId: String) {
        addSubscription(challengeRepository.getChallenge(challengeId)
            .doOnSubscribe(ChallengeViewConsumer(view, 0))
            .subscribe({ onChallengeLoaded(view, it) }, ChallengeViewConsumer(view, 1)))
    }

    /** A team picked from the list or the leaderboard opens its details (ChallengeTeamConsumer); the ranking's title opens the team challenges' FAQ (ChallengeActionConsumer kind 1). */
    fun bind(view: View, challengeId: String) {
        addSubscription(viewModel.pageSelectedSubject.subscribe(ChallengeTeamConsumer(this, challengeId, viewModel, view, 0)))
        addSubscription(viewModel.refreshSubject.subscribe {
            track(EventAction.VIEW_CHALLENGE_MORE_INFO, challengeId)
            view.showSelectedTeam(teamMapper.teamChallengesUrl)
        })
    }

    /** A challenge event on the details; opening the FAQ, trackers or description is tracked first (ChallengeActionConsumer kinds 1 to 3). */
    fun track(action: EventAction, challengeId: String) =
        managerAnalytics.trackEvent(EventCategory.CHALLENGE, action, EventLabel.create(EventLabel.LABEL_CHALLENGE_DETAILS, challengeId))

    /** Leaves the challenge (the menu's leave), then closes the screen. */
    fun leave(view: View, challengeId: String) {
        track(EventAction.LEAVE, challengeId)
        addSubscription(challengeRepository.deleteChallenge(challengeId).subscribe({
            challengeRepository.clearCache()
            view.close()
        }, { Timber.e(it, "Error leaving challenge") }))
    }

    interface View {
        fun showTitle(title: String)
        fun showSubtitle(teamName: String)
        fun showMessage(message: String)
        fun showTrackerWarning(visible: Boolean)
        fun showDescription(description: String?)
        fun showLoadingMore()
        fun showTeams(teams: List<Team>)
        fun showDateRange(startDate: String?, endDate: String?)
        fun showSelectedTeam(team: String)
        fun showActivity(activity: Label)
        fun showState(state: ActivityMetricState)
        fun showEmpty()
        fun showBadges(badges: List<Image>?)
        fun refresh()
        fun showContent()
        fun hideContent()
        fun close()
    }
}
