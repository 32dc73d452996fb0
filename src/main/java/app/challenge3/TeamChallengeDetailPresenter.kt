package app.challenge3

import challenge.list.Label
import app.mvp.BasePresenter
import app.remoteconfig.RemoteConfigReader
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.enterprise.challenge.Challenge
import com.lorriro.rest.model.enterprise.challenge.Team
import javax.inject.Inject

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
