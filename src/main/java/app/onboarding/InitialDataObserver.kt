/*
 * Handles the single boolean result of the reference-data load that SplashPresenter.navigateNext
 * starts, and decides whether the session can begin. A true result is checked against the stored
 * profile, three info stores, four icon types and the tracker names. The combined outcome is
 * written to sessionActive and, when true, also enqueues the periodic analytics sync. Showing the
 * logo then also needs both login checks to pass. A false result, a thrown error or any failed
 * check ends in onErrorInitializing, which shows the init error and clears sessionActive.
 */
package app.onboarding

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import com.lorriro.analytics.LorriroAnalyticsSyncWorker
import com.lorriro.analytics.TraceType
import com.lorriro.rest.model.icons.IconsInfo
import io.reactivex.observers.DisposableObserver
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Observer of initialisation required for app to function.
 */
class InitialDataObserver(val presenter: SplashPresenter) : DisposableObserver<Boolean>() {

    override fun onNext(success: Boolean) {
        if (success) {
            val managerStartup = presenter.managerStartup
            val hasTrackerData = managerStartup.infoStore.unitsInfo.hasData()
            val hasDataFormatData = managerStartup.infoStore.dataformatsInfo.hasData()
            val hasMetricData = managerStartup.infoStore.metricsInfo.hasData()
            val hasTrackerIcon = managerStartup.infoStore.iconsInfo.hasIcon(IconsInfo.IconType.TRACKER)
            val hasDataFormatIcon = managerStartup.infoStore.iconsInfo.hasIcon(IconsInfo.IconType.DATAFORMAT)
            val hasMetricIcon = managerStartup.infoStore.iconsInfo.hasIcon(IconsInfo.IconType.METRIC)
            val hasGlobalIcon = managerStartup.infoStore.iconsInfo.hasIcon(IconsInfo.IconType.GLOBAL)
            val hasTrackerNames = managerStartup.infoStore.trackersInfo.hasTrackerNames()
            // All nine checks must hold; a missing profile or, for example, only the GLOBAL icon
            // absent makes this false, so no sync is scheduled and the error path follows.
            val initialized = managerStartup.cacheManager.getStoredProfile() != null && hasTrackerData &&
                    hasDataFormatData && hasMetricData && hasTrackerIcon && hasDataFormatIcon &&
                    hasMetricIcon && hasGlobalIcon && hasTrackerNames
            managerStartup.sessionActive = initialized
            if (initialized) {
                // schedule the periodic analytics sync once all reference data is available
                val analyticsSync = managerStartup.jobScheduler
                // Runs every syncIntervalMinutes() minutes under the tag "tag_analytics", and is
                // scheduled only after a fully initialized load. The unique name equals the tag;
                // with KEEP, a job already under this name stays.
                val request = PeriodicWorkRequest.Builder(LorriroAnalyticsSyncWorker::class.java,
                        analyticsSync.syncIntervalMinutes(), TimeUnit.MINUTES)
                        .addTag("tag_analytics")
                        .build()
                analyticsSync.workManager.enqueueUniquePeriodicWork("tag_analytics", ExistingPeriodicWorkPolicy.KEEP, request)
                Timber.d("Acme Analytics background sync job scheduled.")
            }

            val loggedIn = presenter.managerStartup.isUserAuthAvailable()
            val localLoggedIn = presenter.loginManager.isLoggedIn
            // Both the auth session and the login manager must report a login; if either is false
            // the user goes to the error path even when all data is present.
            if (loggedIn && localLoggedIn) {
                // Reads back the flag just assigned from initialized, so this branch follows that
                // same result.
                if (presenter.managerStartup.sessionActive) {
                    presenter.view?.showLogo(null)
                    if (presenter.managerDeviceSensors.isDeviceSensorsTracking()) {
                        presenter.view?.showSensorPermissions()
                    }
                    // Only this success path stops the splash trace here.
                    presenter.performanceMonitor.stopTrace(TraceType.SPLASH_DURATION)
                } else {
                    presenter.onErrorInitializing()
                }
            } else {
                // User is unexpectedly logged out.
                presenter.onErrorInitializing()
            }
        } else {
            presenter.onErrorInitializing()
        }
    }

    override fun onError(e: Throwable) {
        Timber.e(e, "Error initialising")
        presenter.onErrorInitializing()
    }

    /**
     * Nothing to do on completion, since every outcome is already handled in onNext or onError.
     */
    override fun onComplete() {}
}
