/*
 * Builds RewardsPresenter from the component in injectComponent. onCreate then attaches it and
 * gives it three event streams: the adapter's reward clicks, header clicks and refreshSignal. The
 * presenter drives the screen through the view methods below: balance, cap, expiry, external
 * points, rewards and the loading, empty and error states. A reward opens its detail for a result,
 * and a RESULT_OK from there pushes refreshSignal. updatePointsBalance hands the balance back to
 * this screen's caller.
 */
package com.lorriro.ui.me.rewards.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import api.SchedulerProvider
import app.base3.BaseToolbarActivity
import app.challenge.wall.RefreshListener
import app.di.AppComponent
import app.di.AppComponentImpl
import app.rewards.RewardsPresenter
import app.util.setVisibleOrGone
import browser.CustomTabsLauncher
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityRewardListBinding
import com.lorriro.analytics.ScreenNames
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.model.rewards.RewardItem
import com.lorriro.ui.me.rewards.detail.RewardDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import rewards.RewardsAdapter

/**
 * The rewards: the user's points balance (with its monthly cap and expiry), then the rewards in
 * stock, featured first. A reward opens its detail, where it is claimed.
 */
class RewardListActivity : BaseToolbarActivity(), RewardsPresenter.RewardsView {

    lateinit var binding: ActivityRewardListBinding
    private lateinit var presenter: RewardsPresenter
    private lateinit var adapter: RewardsAdapter
    /**
     * Public and passed to the presenter as its refresh stream; onActivityResult emits on it after
     * a successful claim.
     */
    @JvmField val refreshSignal: PublishSubject<Any> = PublishSubject.create()
    /**
     * Each tap on the points header emits here for the presenter.
     */
    private val headerClicks: PublishSubject<Any> = PublishSubject.create()
    /**
     * The points name from the latest showMonthlyCap call.
     */
    private var pointsName: String? = null

    override val screenName: String?
        get() = ScreenNames.Rewards.LIST.property

    override fun injectComponent(component: AppComponent) {
        val impl = component as AppComponentImpl
        impl.inject(this)
        presenter = RewardsPresenter(
            impl.managerAnalyticsProvider.get(),
            impl.rewardPreferencesProvider.get(),
            impl.rewardPointsRepositoryProvider.get(),
            impl.coreApiServiceProvider.get(),
            impl.remoteConfigReader(),
            SchedulerProvider.provideInstance(),
            AndroidSchedulers.mainThread()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRewardListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        adapter = RewardsAdapter(this)
        binding.rewardsList.adapter = adapter
        // The refresh listener gets this activity; the pull to refresh spinner itself is set
        // through showLoading.
        binding.swipeRefreshLayout.setOnRefreshListener(RefreshListener(this))
        binding.headerContainer.setOnClickListener { headerClicks.onNext(Unit) }
        presenter.attach(this)
        presenter.observe(this, adapter.clickSubject, headerClicks, refreshSignal)
        presenter.loadRewards(this)
    }

    override fun onDestroy() {
        if (presenter.isAttached()) {
            presenter.detach()
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A claim in the detail changes the balance and the reward's state.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            refreshSignal.onNext(Unit)
        }
    }

    fun trackAnalyticsForExternalRewards(title: String?) {
        // A null title is tracked as an empty label.
        managerAnalytics.get().trackEvent(EventCategory.REWARDS, EventAction.CLICK, EventLabel.create(EventLabel.REWARDS_OUTER_TITLE, title ?: ""), null)
    }

    override fun showRewardDetails(item: RewardItem) {
        // REQUEST_DETAIL lets onActivityResult tell the detail's result apart from others.
        startActivityForResult(RewardDetailActivity.newIntent(this, item), REQUEST_DETAIL)
    }

    override fun setExpanded(expanded: Boolean) {
        binding.pointsDetails.setVisibleOrGone(expanded)
    }

    override fun setPoints(points: Int) {
        binding.pointsView.text = points.toString()
    }

    override fun updatePointsBalance(points: Int) {
        // Hands the balance back to whatever opened this screen, under EXTRA_POINTS; each call
        // replaces the previous result.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_POINTS, points))
    }

    override fun showMonthlyCap(monthlyCapReached: Boolean, monthlyCap: Int?, pointsName: String?) {
        this.pointsName = pointsName
        adapter.pointsLabel = pointsName
        binding.pointsLabel.text = pointsName
        binding.monthlyCapView.setVisibleOrGone(monthlyCapReached)
        // For example, a null cap and the name "coins" format as 0 and "coins"; the cap text is
        // set even while the view is hidden.
        binding.monthlyCapView.text = getString(R.string.rewards_monthly_cap_reached, monthlyCap ?: 0, pointsName ?: "")
    }

    override fun showPointsExpiry(expiryDate: String, expiryUrl: String) {
        // Once shown, the expiry line is never hidden by this screen; a tap opens expiryUrl in a
        // custom tab.
        binding.pointsExpiryView.visibility = View.VISIBLE
        binding.pointsExpiryView.text = getString(R.string.rewards_points_expiry, expiryDate)
        binding.pointsExpiryView.setOnClickListener { CustomTabsLauncher.openInCustomTab(this, expiryUrl, true) }
    }

    override fun showExternalPoints(external: Boolean, authUrl: String?, pointsName: String?) {
        binding.externalPointsButton.setVisibleOrGone(external)
        // The click listener is set even when the button is hidden, so a tap uses the latest URL
        // and name.
        binding.externalPointsButton.setOnClickListener { openAuthUrl(authUrl, pointsName) }
    }

    override fun setPointsDescription(description: String) {
        binding.pointsDescription.text = description
    }

    /**
     * False unless the caller set the extra.
     */
    override fun shouldOpenAuthUrl(): Boolean = intent.getBooleanExtra(EXTRA_OPEN_AUTH_URL, false)

    override fun openAuthUrl(authUrl: String?, pointsName: String?) {
        trackAnalyticsForExternalRewards(pointsName)
        CustomTabsLauncher.openInCustomTab(this, authUrl, true)
    }

    override fun showLoading(loading: Boolean) {
        // Loading is shown by the pull to refresh spinner rather than a separate bar.
        binding.swipeRefreshLayout.isRefreshing = loading
    }

    override fun showRewards(items: RewardsPresenter.FeaturedMoreRewardItems) {
        // Rows are flat, with a header row before each non-empty group. For example, two featured
        // rewards and no other rewards give three rows: the featured header and the two rewards,
        // with no header for more rewards.
        val rows = ArrayList<RewardsAdapter.RewardListItem>()
        if (items.featured.isNotEmpty()) {
            rows.add(RewardsAdapter.RewardListItem(headerTitle = getString(R.string.rewards_featured)))
            items.featured.mapTo(rows) { RewardsAdapter.RewardListItem(rewardItem = it) }
        }
        if (items.more.isNotEmpty()) {
            rows.add(RewardsAdapter.RewardListItem(headerTitle = getString(R.string.rewards_more)))
            items.more.mapTo(rows) { RewardsAdapter.RewardListItem(rewardItem = it) }
        }
        // The adapter's list is replaced and redrawn in full.
        adapter.items = rows
        adapter.notifyDataSetChanged()
    }

    override fun setRewardsVisible(visible: Boolean) {
        binding.rewardsList.setVisibleOrGone(visible)
    }

    override fun setEmptyStateVisible(visible: Boolean) {
        binding.emptyView.setVisibleOrGone(visible)
    }

    override fun setErrorVisible(visible: Boolean) {
        binding.errorView.setVisibleOrGone(visible)
    }

    override fun showError(message: String?) {
        binding.errorView.visibility = View.VISIBLE
        // A null message falls back to the generic request error text.
        binding.errorView.text = message ?: getString(R.string.error_completing_request)
    }

    override fun close() {
        finish()
    }

    companion object {
        /**
         * REQUEST_DETAIL marks detail launches, EXTRA_POINTS carries the balance out, and
         * EXTRA_OPEN_AUTH_URL is read by shouldOpenAuthUrl.
         */
        const val REQUEST_DETAIL = 1
        const val EXTRA_POINTS = "intent_extra_reward_points"
        const val EXTRA_OPEN_AUTH_URL = "openAuthUrl"
    }
}
