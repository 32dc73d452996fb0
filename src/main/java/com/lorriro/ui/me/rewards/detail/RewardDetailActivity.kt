/*
 * Shows the reward passed in the intent and lets the user claim it through the presenter, which
 * calls back into the view methods below. The claim button opens the confirmation dialog. Its true
 * answers arrive on confirmations, and only those make the presenter claim. When a message arrives
 * for a reward the presenter reports as claimed, RESULT_OK is set for the caller.
 */
package com.lorriro.ui.me.rewards.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import api.SchedulerProvider
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import app.metrics.ImageUtils
import app.ui.listeners.DialogActionListener
import app.util.setVisibleOrGone
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityRewardDetailBinding
import com.lorriro.analytics.ScreenNames
import com.lorriro.rest.model.rewards.RewardItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import rewards.ClaimRewardDialogFragment

/**
 * A reward: its picture, title, description, terms and cost. Claiming asks for confirmation
 * (ClaimRewardDialogFragment), then the server spends the points or says why not.
 */
class RewardDetailActivity : BaseToolbarActivity(), RewardDetailPresenter.RewardDetailView {

    lateinit var binding: ActivityRewardDetailBinding
    /**
     * Built in injectComponent and first read in onCreate; a lateinit read before that assignment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: RewardDetailPresenter
    /** The claim dialog's answers: true to claim, false to cancel. */
    @JvmField val confirmations: PublishSubject<Boolean> = PublishSubject.create()

    override val screenName: String?
        get() = ScreenNames.Rewards.DETAIL.property

    override fun injectComponent(component: AppComponent) {
        val impl = component as AppComponentImpl
        impl.inject(this)
        presenter = RewardDetailPresenter(
            impl.coreApiServiceProvider.get(),
            SchedulerProvider.provideInstance(),
            AndroidSchedulers.mainThread(),
            impl.managerAnalyticsProvider.get(),
            impl.rewardPreferencesProvider.get(),
            impl.rewardPointsRepositoryProvider.get()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRewardDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        // The reward extra is required: without it the !! throws and the screen fails to start.
        val reward = intent.getParcelableExtra<RewardItem>(EXTRA_REWARD)!!
        title = reward.title
        binding.rewardTitle.text = reward.title
        binding.rewardDescription.text = reward.description
        binding.rewardTerms.text = reward.terms
        // The cost line formats the points cost with the points name, or with an empty name when
        // the helper returns null.
        binding.rewardCost.text = getString(R.string.reward_cost, reward.pointsCost, presenter.rewardsHelper.getName() ?: "")
        // The image is optional; when present, its large URL is made absolute before loading.
        reward.image?.let { ImageUtils.loadImageScaled(this, ImageUtils.toAbsoluteUrl(it.large), binding.rewardImage, null) }
        binding.claimButton.setOnClickListener { askToClaim(reward) }
        presenter.attach(this)
        // filter { it } drops the false that a cancel sends, so only a confirmation claims; the
        // presenter holds the subscription.
        presenter.addSubscription(confirmations.filter { it }.subscribe { presenter.claimReward(this) })
        presenter.loadPoints(reward, this)
    }

    override fun onDestroy() {
        if (presenter.isAttached()) {
            presenter.detach()
        }
        super.onDestroy()
    }

    private fun askToClaim(reward: RewardItem) {
        val dialog = ClaimRewardDialogFragment()
        dialog.arguments = Bundle().apply {
            putInt("key_reward_id", reward.id)
            putInt("key_reward_points", reward.pointsCost)
            putString("key_reward_display_name", reward.title)
        }
        // Negative sends false, positive sends true, and other buttons send nothing.
        dialog.listener = DialogActionListener(this)
        dialog.show(supportFragmentManager, ClaimRewardDialogFragment.simpleName)
    }

    override fun showLoading(isLoading: Boolean) {
        binding.progressBar.setVisibleOrGone(isLoading)
    }

    override fun showError(errorTitleStringResId: Int, errorMessageStringResId: Int, logPrefix: String?) {
        // Only the message resource is shown, as a long toast.
        Toast.makeText(this, errorMessageStringResId, Toast.LENGTH_LONG).show()
    }

    /** The outcome of a claim: the claimed reward's title, or the server's reason. */
    override fun showMessage(message: String) {
        // An empty message hides the message view.
        binding.claimMessage.setVisibleOrGone(message.isNotEmpty())
        binding.claimMessage.text = message
        // The == true comparison also covers a null selectedReward, which leaves the result unset.
        if (presenter.selectedReward?.isClaimed() == true) {
            setResult(RESULT_OK)
        }
    }

    override fun setEmptyVisible(isVisible: Boolean) {
        // The empty state is shown by hiding the reward content.
        binding.rewardContent.setVisibleOrGone(!isVisible)
    }

    override fun showEmptyState() {
        setEmptyVisible(true)
    }

    override fun setButtonEnabled(isEnabled: Boolean) {
        binding.claimButton.isEnabled = isEnabled
    }

    companion object {
        /**
         * Key for the parcelable RewardItem that newIntent puts and onCreate requires.
         */
        const val EXTRA_REWARD = "reward"

        @JvmStatic
        fun newIntent(context: Context, reward: RewardItem): Intent =
            Intent(context, RewardDetailActivity::class.java).putExtra(EXTRA_REWARD, reward)
    }
}
