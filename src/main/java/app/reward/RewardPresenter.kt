/*
 * Presenter built by injection with reward preferences, a points repository, a scheduler and a
 * remote config reader; it declares only its view contract.
 */
package app.reward

import app.mvp.BasePresenter
import app.remoteconfig.RemoteConfigReader
import io.reactivex.Scheduler
import app.storage.RewardPointsRepository
import javax.inject.Inject
import rewards.RewardPreferences

class RewardPresenter @Inject constructor(
    val rewardPreferences: RewardPreferences,
    val rewardRepository: RewardPointsRepository,
    val scheduler: Scheduler,
    private val remoteConfig: RemoteConfigReader) : BasePresenter<RewardPresenter.RewardView>() {

    /**
     * A view shows a reward for a session count or an empty state.
     */
    interface RewardView {
        fun showReward(sessions: Int)
        fun showEmpty()
    }
}
