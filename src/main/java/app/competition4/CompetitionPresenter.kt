/*
 * Shows a competition on an attached view. publishCompetition passes the competition, the TEAM and
 * GLOBAL wall types and the current page index to the view's showCompetition; if no view is
 * attached, nothing happens. The nested view interface also declares callbacks for errors, wall
 * switching, refresh streams, details, images, dates and team scores, but this presenter calls
 * none of them.
 */
package app.competition4

import app.model.SessionManager
import app.mvp.BasePresenter
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.TeamScore
import com.lorriro.rest.model.challenges.WallType
import com.lorriro.rest.model.data.dataformats.DataformatsInfo
import org.threeten.bp.ZonedDateTime
import io.reactivex.Observable

class CompetitionPresenter(sessionManager: SessionManager, val dataFormatInfo: DataformatsInfo)
  : BasePresenter<CompetitionPresenter.CompetitionView>() {

  /**
   * Passed unchanged to the view on each publish. It starts at 0, and this class never changes it.
   */
  var pageIndex = 0

  fun publishCompetition(competition: Competition) {
    view?.showCompetition(setOf(WallType.TEAM, WallType.GLOBAL), competition, pageIndex)
  }

  interface CompetitionView {
    fun showNetworkError(error: ResponseException)

    fun showCompetition(wallTypes: Set<WallType>, competition: Competition, pageIndex: Int)

    fun wallTypeChanges(): Observable<WallType>

    fun showWall(wallType: WallType, id: String)

    fun setTitleText(text: String)

    fun refreshRequests(): Observable<Any>

    fun showDetails(competition: Competition)

    fun setImage(images: List<Image>?)

    fun setProgressText(text: String)

    fun setDates(start: ZonedDateTime?, end: ZonedDateTime?)

    fun setDescriptionText(text: String)

    fun showTeamScore(teamScore: TeamScore)
  }
}
