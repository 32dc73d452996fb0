package com.lorriro.ui.me.rewards.detail

import api.LorriroService
import app.mvp.BasePresenter
import app.storage.RewardPointsRepository
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.rewards.RewardItem
import rewards.RewardPreferences
import scheduling.Scheduler

/**
 * Holds the chosen reward and search text for RewardDetailView.
 */
class RewardDetailPresenter(private val restClientLorriro: LorriroService,
                            private val ioScheduler: Scheduler,
                            private val mainScheduler: Scheduler,
                            private val managerAnalytics: ManagerAnalytics,
                            private val rewardsHelper: RewardPreferences,
                            private val rewardRepository: RewardPointsRepository)
    : BasePresenter<RewardDetailPresenter.RewardDetailView>() {

    /**
     * Stays null until a reward is assigned.
     */
    var selectedReward: RewardItem? = null
    var searchText = ""

    interface RewardDetailView {
        fun showLoading(isLoading: Boolean)
        /**
         * Title and message are string resource IDs; logPrefix may be null.
         */
        fun showError(errorTitleStringResId: Int, errorMessageStringResId: Int, logPrefix: String?)
        fun showMessage(message: String)
        fun setEmptyVisible(isVisible: Boolean)
        fun showEmptyState()
        fun setButtonEnabled(isEnabled: Boolean)
    }
}
