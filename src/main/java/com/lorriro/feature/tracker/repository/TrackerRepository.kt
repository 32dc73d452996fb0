package com.lorriro.feature.tracker.repository

import android.content.Context
import api.TrackerService
import app.remoteconfig.RemoteConfigReader
import app.storage.DeviceStepSensorDao
import com.allianz.wellness.R
import com.lorriro.rest.model.trackers.TrackerIds
import com.lorriro.storage.model.DeviceStepCounterSensorData
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

/**
 * The trackers' data: the tracker service, the phone's recorded walks (Room) and the texts and
 * app packages the tracker list needs.
 */
class TrackerRepository(
    @JvmField val context: Context,
    val remoteConfigReader: RemoteConfigReader,
    @JvmField val trackerService: TrackerService,
    @JvmField val deviceStepSensorDao: DeviceStepSensorDao
) {
    /** Subscriptions made on the repository's behalf, disposed with it. */
    @JvmField
    val compositeDisposable = CompositeDisposable()

    /** The Android app each tracker that lives in an app on the phone needs, by tracker id. */
    val trackerPackages: Map<String, String> = mapOf(
        TrackerIds.SAMSUNG_HEALTH.id to "com.sec.android.app.shealth",
        TrackerIds.GOOGLE_FIT.id to "com.google.android.apps.fitness"
    )

    @JvmField
    val connectedTitle: Lazy<String> = lazy { context.getString(R.string.trackers_connected_header) }

    @JvmField
    val disconnectedTitle: Lazy<String> = lazy { context.getString(R.string.trackers_disconnected_header) }

    @JvmField
    val disconnectedWithConnectedTitle: Lazy<String> =
        lazy { context.getString(R.string.trackers_disconnected_with_connected_header) }

    /** Connects the tracker on the server. */
    fun enableTracker(trackerId: String): Completable = trackerService.connectTracker(trackerId)

    /** Starts a walk at the given time: a row with no end and no steps yet. */
    suspend fun saveSince(startTimestamp: Long) {
        deviceStepSensorDao.insertAll(arrayOf(DeviceStepCounterSensorData(startTimestamp, null, null)))
    }
}
