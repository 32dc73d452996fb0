package com.lorriro.feature.tracker.shealth

import android.app.Activity
import app.challenge.actions.ErrorReporter
import app.layouts.UiBindingHolder
import app.ui.SHealthConnectConsumer
import app.ui.SHealthViewConsumer
import com.lorriro.feature.tracker.repository.TrackerRepository
import com.lorriro.fit.shealth.ConnectionFailureException
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.trackers.TrackerIds
import health.HealthServiceConnector
import health.SHealthPermissionChecker
import health.SHealthSyncScheduler
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * Connects Samsung Health as a tracker: the Samsung Health service first (the connection check,
 * answered by SHealthConnectConsumer variants 0 and 1), then at each of the view's connect requests
 * the read permissions for the data types the server's config enables; with any granted, the
 * tracker is connected on the server, the sync scheduled and the first connection time kept
 * (variant 2; a failure is variant 3).
 */
class SHealthPresenter(
    @JvmField val permissionChecker: SHealthPermissionChecker,
    /** The data types to ask for: those the server's config enables. */
    @JvmField val dataTypeProvider: SHealthSyncScheduler,
    @JvmField val trackerRepository: TrackerRepository,
    /** The stored "connected" flag: setting it schedules (or cancels) the sync worker. */
    @JvmField val connectedPreference: SHealthSyncScheduler,
    /** When Samsung Health was first connected (epoch millis, a Long). */
    @JvmField val connectionTimePreference: UiBindingHolder,
    @JvmField val errorReporter: ErrorReporter,
    @JvmField val mainScheduler: Scheduler,
    @JvmField val backgroundScheduler: Scheduler
) {
    @JvmField
    var connectionChecked = false

    @JvmField
    val disposables = CompositeDisposable()

    fun attachView(view: SHealthView) {
        connectionChecked = false
        disposables.add(
            Single.create(HealthServiceConnector(permissionChecker))
                .subscribeOn(mainScheduler).observeOn(mainScheduler)
                .doOnError(SHealthViewConsumer(view, 0))
                .subscribe(SHealthConnectConsumer(this, view, 0), SHealthConnectConsumer(view, this))
        )
    }

    fun detachView() = disposables.clear()

    /** Connects the tracker on the server (ChallengeCallbacks' Samsung Health kind). */
    fun enableTracker(): Observable<Boolean> =
        trackerRepository.enableTracker(TrackerIds.SAMSUNG_HEALTH.id).andThen(Observable.just(true))

    interface SHealthView {
        fun connectFitness(): Observable<Any>
        fun getActivity(): Activity
        fun setLoading(loading: Boolean)
        fun showError(error: ResponseException)
        fun showSHealthError(error: SHealthError)
        fun showConnectionFailure(error: ConnectionFailureException)
        fun resetConnection()
        fun onConnected()
    }

    enum class SHealthError { SHEALTH_NOT_INITIALISED }
}
