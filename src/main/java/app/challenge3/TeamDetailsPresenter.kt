/*
 * Presenter for team details that keeps the repository, the challenge service, the config reader
 * and both schedulers as fields; managerAnalytics and sessionManager are plain constructor
 * parameters and are not stored. TeamDetailsView lists the calls the view must handle: join button
 * state, the team list or an empty state, loading, and error text.
 */
package app.challenge3

import api.EnterpriseChallengeService
import app.mvp.BasePresenter
import app.model.SessionManager
import app.remoteconfig.RemoteConfigReader
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.enterprise.challenge.Participant
import io.reactivex.Scheduler

class TeamDetailsPresenter(
    managerAnalytics: ManagerAnalytics,
    @JvmField val repository: ChallengeRepository,
    @JvmField val challengeService: EnterpriseChallengeService,
    sessionManager: SessionManager,
    @JvmField val tracker: RemoteConfigReader,
    @JvmField val ioScheduler: Scheduler,
    @JvmField val mainScheduler: Scheduler,
) : BasePresenter<TeamDetailsPresenter.TeamDetailsView>() {

    interface TeamDetailsView {
        fun setJoinButtonEnabled(joinEnabled: Boolean)
        fun showTeams(teams: List<Participant>?)
        fun showEmptyState()
        fun showContent()
        fun setLoading(isLoading: Boolean)
        fun hideLoading()
        fun showError(errorMessage: String)
    }
}
