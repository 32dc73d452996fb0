/*
 * Drives a location view through BasePresenter. observeLocation subscribes to the
 * LocationTracker's postEvent stream and hands each event to a LocationConsumer built with this
 * presenter. detach runs the base detach first and then stops the tracker's updates.
 */
package app.onboarding2

import api.UserService
import timber.log.Timber
import app.layouts.LocationFailure
import app.mvp.BasePresenter
import app.model.InfoStore
import app.model.SessionManager
import com.lorriro.analytics.ManagerAnalytics
import io.reactivex.Observable as k_2
import io.reactivex.Scheduler as p_2
import io.reactivex.internal.functions.Functions as a_2
import location.LocationTracker

class UserLocationPresenter(
    @JvmField val userManager: UserService,
    @JvmField val subscribeScheduler: p_2,
    @JvmField val observeScheduler: p_2,
    @JvmField val configManager: SessionManager,
    @JvmField val modelManager: InfoStore,
    @JvmField val managerAnalytics: ManagerAnalytics,
    @JvmField val userLocationManager: LocationTracker,
) : BasePresenter<UserLocationPresenter.LocationView>() {

    /**
     * The location step as LocationConsumer and NavigationConsumer drive it.
     */
    interface LocationView {
        fun hideLoading()
        fun onSelectClicks(): k_2<Any>
        fun showEmptyState()
        fun showLoading()
        fun showRetry()
        fun setRefreshing(refreshing: Boolean)
        fun showMessage(s: String)
        fun finish()
        fun onCloseClicks(): k_2<Any>
        fun showUserLocation(locationResult: LocationFailure)
        fun onRetryClicks(): k_2<Any>
        /**
         * Permission outcomes arrive as a Boolean stream, unlike the click streams, which are
         * typed Any.
         */
        fun onPermissionResults(): k_2<Boolean>
        fun showContent()
    }

    override fun detach() {
        super.detach()
        // Nothing else shown stops the tracker, so this is where its updates end.
        userLocationManager.stopUpdates()
    }

    /**
     * Errors are only logged, and an Rx error ends the stream, so no locations arrive after one.
     * Completion and onSubscribe are no-ops. Calling this twice makes each event reach two
     * consumers.
     */
    fun observeLocation() {
        // Registered through addSubscription so it follows the presenter's subscription handling.
        // Each location result goes to LocationConsumer's result handling.
        addSubscription(userLocationManager.postEvent.subscribe(
            LocationConsumer(this, 0),
            { Timber.e(it) },
            a_2.EMPTY_ACTION,
            a_2.emptyConsumer()
        ))
    }
}
