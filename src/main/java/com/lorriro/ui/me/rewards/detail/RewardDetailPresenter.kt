/*
 * Presenter for the detail screen of one reward, which loads the user's points and claims the
 * reward. loadPoints must run first: it stores the reward in selectedReward and subscribes to
 * point updates to enable or disable the claim button. claimReward reads selectedReward and does
 * nothing if it is still null. The claim request runs on ioScheduler, its results arrive on
 * mainScheduler, and a loading indicator is shown while it runs. Success replaces the stored
 * reward with the returned item.
 */
package com.lorriro.ui.me.rewards.detail

import api.LorriroService
import app.mvp.BasePresenter
import app.storage.RewardPointsRepository
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.rewards.RewardItem
import rewards.RewardPreferences
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function
import api.ErrorMappingFunction
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import logging.Logger
import app.assessments.callbacks.ResultConsumer

class RewardDetailPresenter(private val restClientLorriro: LorriroService,
                            private val ioScheduler: Scheduler,
                            private val mainScheduler: Scheduler,
                            private val managerAnalytics: ManagerAnalytics,
                            val rewardsHelper: RewardPreferences,
                            private val rewardRepository: RewardPointsRepository)
    : BasePresenter<RewardDetailPresenter.RewardDetailView>() {

    /**
     * Set by loadPoints and replaced by the server's returned item after a successful claim.
     */
    var selectedReward: RewardItem? = null
    var searchText = ""

    /** The claim button is enabled only when the points cover the reward's cost. */
    fun loadPoints(reward: RewardItem, view: RewardDetailView) {
        selectedReward = reward
        // Every points emission re-checks the cost, and the check is inclusive. Example: with a
        // cost of 500, a balance of 450 disables the button and a balance of 500 enables it.
        addSubscription(rewardRepository.observePoints()
                .observeOn(mainScheduler)
                // When fetching the reward points fails, the button is disabled (ResultConsumer kind 7).
                .subscribe({ points -> view.setButtonEnabled(reward.pointsCost <= points.points) }, ResultConsumer(view)))
    }

    /**
     * Claims the chosen reward: the server spends its points and answers the claimed reward, or
     * says why not (too few points, out of stock, claimed already), which the view shows.
     */
    fun claimReward(view: RewardDetailView) {
        // If loadPoints was never called, the claim is skipped silently.
        val reward = selectedReward ?: return
        // A failure is passed to ErrorMappingFunction, and the Single it returns decides what
        // reaches the success or error handler below.
        addSubscription(restClientLorriro.api.claimReward(reward.id)
                .onErrorResumeNext(ErrorMappingFunction(restClientLorriro, 12) as Function<Throwable, Single<RewardItem>>)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnSubscribe { view.showLoading(true) }
                .doFinally { view.showLoading(false) }
                .subscribe({ claimed ->
                    managerAnalytics.trackEvent(EventCategory.REWARDS, EventAction.CLICK, EventLabel.create(EventLabel.REWARDS_OUTER_TITLE, claimed.title), null)
                    // The claimed item replaces the selected reward, so it is also what any later
                    // claimReward call would send.
                    selectedReward = claimed
                    view.setButtonEnabled(false)
                    view.showMessage(claimed.title)
                }, { error ->
                    Logger.error(error, "Error claiming reward")
                    // An error with no message shows an empty string.
                    view.showMessage(error.message ?: "")
                }))
    }

    /**
     * Of these methods, only showLoading, showMessage and setButtonEnabled are called in this
     * presenter.
     */
    interface RewardDetailView {
        fun showLoading(isLoading: Boolean)
        fun showError(errorTitleStringResId: Int, errorMessageStringResId: Int, logPrefix: String?)
        fun showMessage(message: String)
        fun setEmptyVisible(isVisible: Boolean)
        fun showEmptyState()
        fun setButtonEnabled(isEnabled: Boolean)
    }
}
