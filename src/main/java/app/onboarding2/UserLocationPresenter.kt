package app.onboarding2

import api.UserService
import app.challenge3.ErrorReporter
import app.layouts.Region
import app.mvp.BasePresenter
import app.model.InfoStore
import app.model.SessionManager
import com.lorriro.analytics.ManagerAnalytics
import ik.k_2
import ik.p_2
import location.LocationTracker
import ok.a_2

/**
 * Drives the location step. The view supplies its click and permission-result streams.
 */
class UserLocationPresenter(
    private val restClientUser: UserService,
    private val subscribeScheduler: p_2,
    private val observeScheduler: p_2,
    private val configManager: SessionManager,
    private val modelManager: InfoStore,
    private val managerAnalytics: ManagerAnalytics,
    private val userLocationManager: LocationTracker,
) : BasePresenter<UserLocationPresenter.View>() {

    interface View {
        fun showLocationSaved()
        fun onSelectClicks(): k_2<Any>
        fun showLocationPermissionDenied()
        fun showLocationServicesDisabled()
        fun requestLocationPermission()
        fun showLoading(loading: Boolean)
        fun showError(message: String)
        fun finish()
        fun onCloseClicks(): k_2<Any>
        fun showUserLocation(region: Region)
        fun onRetryClicks(): k_2<Any>
        fun onPermissionResults(): k_2<Boolean>
        fun openLocationSettings()
    }

    override fun detach() {
        super.detach()
        // Stops location updates once the view is gone, so tracking does not outlive the screen.
        userLocationManager.stopUpdates()
    }

    fun observeLocation() {
        // Registered through addSubscription so it follows the presenter's subscription handling.
        // The view?. call skips updates when no view is attached.
        addSubscription(userLocationManager.userLocationSubject.subscribe(
            { region -> view?.showUserLocation(region) },
            ErrorReporter.ERROR_LOG,
            a_2.c,
            a_2.d
        ))
    }
}
