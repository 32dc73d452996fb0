/*
 * Hands a competition to the attached view so it can draw its walls, and declares the callbacks
 * that view must provide. The only state is the selected wall position, which persists between
 * loads and goes back to the view on each one.
 */
package app.competition3

import app.challenge2.CountdownTicker
import app.mvp.BasePresenter
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.WallType
import io.reactivex.Observable as k_2

class CompetitionWallPresenter(val repository: CountdownTicker) : BasePresenter<CompetitionWallPresenter.View>() {

    /**
     * Starts at 0 and is forwarded unchanged by every loadWalls call.
     */
    var selectedWall: Int = 0

    fun loadWalls(challenge: Competition) {
        // Always offers the TEAM and GLOBAL walls, and does nothing while no view is attached.
        view?.showWalls(setOf(WallType.TEAM, WallType.GLOBAL), challenge, selectedWall)
    }

    interface View {
        fun showStats(steps: Int, distance: Int, achievements: Int)
        fun showError(msg: ResponseException)
        fun setImage(challengeImage: List<Image>?)
        fun setChallengeDescription(description: String)
        fun setTeamName(challengeName: String?)
        fun getWallTypes(): k_2<WallType>
        fun showWallMessage(wallType: WallType?, message: String)
        fun showWalls(walls: Set<WallType>, challenge: Competition, selectedWall: Int)
    }
}
