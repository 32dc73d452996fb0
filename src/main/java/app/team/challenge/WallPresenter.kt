/*
 * Presenter for a competition's walls. loadWalls asks any attached view to show the global and
 * team walls for a competition at the current page index. The WallView contract also covers team
 * details, dates, counts, progress, images, messages and scores, though the presenter calls only
 * showWalls.
 */
package app.team.challenge

import app.mvp.BasePresenter
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.Team
import com.lorriro.rest.model.challenges.TeamScore
import com.lorriro.rest.model.challenges.WallType
import io.reactivex.Observable
import org.threeten.bp.ZonedDateTime

class WallPresenter : BasePresenter<WallPresenter.WallView>() {
    /**
     * Read on each loadWalls call, so the page index set by the caller is the one shown next.
     */
    var pageIndex = 0

    fun loadWalls(competition: Competition?) {
        val wallTypes = setOf(WallType.GLOBAL, WallType.TEAM)
        // When no view is attached the safe call skips showing anything.
        view?.showWalls(wallTypes, competition, pageIndex)
    }

    interface WallView {
        fun showWalls(wallTypes: Set<WallType>, competition: Competition?, pageIndex: Int)
        fun observeWallTypes(): Observable<WallType>
        fun openWall(wallType: WallType?, title: String)
        fun observeDetails(): Observable<Any>
        fun observeLeaderboard(): Observable<Any>
        fun showCompetition(competition: Competition?)
        fun showTeam(competition: Competition, team: Team)

        fun showDateRange(from: ZonedDateTime?, to: ZonedDateTime?)
        fun showCount(count: Int)

        fun setProgressText(progressText: String)
        fun setImage(images: List<Image>?)

        fun showMessage(msg: String?)

        fun showScore(teamScore: TeamScore, fromDateText: String)
    }

}
