/*
 * Holds a challenge service and separate IO and UI schedulers for a presenter bound to View2.
 * View2 is the contract for showing leaderboard entries, opening a team's detail and finishing.
 */
package leaderboard

import api.ChallengeService
import app.mvp.BasePresenter
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.LeaderBoardEntry
import com.lorriro.rest.model.challenges.Team
import io.reactivex.Scheduler as p_2

class TeamLeaderboardPresenter(
    val restClientChallenge: ChallengeService,
    val ioScheduler: p_2,
    val uiScheduler: p_2
) : BasePresenter<TeamLeaderboardPresenter.View2>() {

    interface View2 {
        fun showEntries(entries: MutableList<LeaderBoardEntry>)
        fun showTeamDetail(competition: Competition, team: Team, id: LeaderBoardEntry)
        fun finish()
    }
}
