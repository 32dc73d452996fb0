/*
 * Background job that uploads finished step-counter readings stored on the device to the tracker
 * service. doWork takes the repository and preferences from the app component and loads all stored
 * readings. It keeps only those with an end time and turns each into a steps upsert request. It
 * then suspends until the upload finishes. On success it saves the sync time and deletes the
 * uploaded rows; on failure it returns failure and keeps them.
 */
package com.lorriro.tracking

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.lorriro.LorriroApp
import com.lorriro.feature.tracker.repository.TrackerRepository
import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.datapoints.metrics.MetricValue
import com.lorriro.rest.model.datapoints.metrics.StepsMetrics
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import com.lorriro.storage.model.DeviceStepCounterSensorData
import app.di.AppComponent
import app.di.AppComponentImpl
import app.di.AppModuleFactory
import logging.Logger
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import app.belvaren.CompleteEmitter
import app.belvaren.ErrorEmitter
import app.sensors.DeviceSensorsManager
import app.storage.ConfigurationPreferences
import kotlin.coroutines.suspendCoroutine

class OnDeviceStepSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Assigned at the start of doWork from the app component. Reading these fields before that
     * throws.
     */
    lateinit var trackerRepository: TrackerRepository
    lateinit var managerPreferences: ConfigurationPreferences

    override suspend fun doWork(): Result {
        Logger.debug("doWork() called")
        val component = LorriroApp.instance.component as AppComponentImpl
        AppModuleFactory.provideContext(component.appModule)
        trackerRepository = component.trackerRepository()
        managerPreferences = component.configurationPreferences()
        // Captured before the DAO is read, so the saved sync time is not later than any row loaded
        // in this run.
        val syncEndTime = ZonedDateTime.now()
        val sensorsData: List<DeviceStepCounterSensorData> = trackerRepository.deviceStepSensorDao.getAll().filter {
            it.activityEndTimestamp != null
        }
        // Nothing finished to send, so the job succeeds without calling the service or updating
        // the sync time.
        if (sensorsData.isEmpty()) {
            return Result.success()
        }
        val upsertRequests = sensorsData.filter { it.activityEndTimestamp != null }
                .map {
                    val start = Instant.ofEpochMilli(it.activityStartTimestamp)
                    // Whole seconds from start to end, truncated. For example, a start of 1000 ms
                    // and an end of 4500 ms gives 3, which the next step raises to 10.
                    var durationSeconds = Duration.between(start, it.activityEndTimestamp?.let { end -> Instant.ofEpochMilli(end) }).seconds
                    // Every reading is reported with a duration of at least 10 seconds
                    if (durationSeconds < 10) {
                        durationSeconds = 10
                    }

                    // Both values are sent as text. The duration carries an explicit seconds unit;
                    // the step count carries none.
                    val metrics = StepsMetrics(
                            steps = MetricValue(value = it.steps.toString(), units = null),
                            duration = MetricValue(value = durationSeconds.toString(), units = MetricUnit.DURATION_SECONDS)
                    )
                    // Each request is timestamped at the reading's start, in the device's default
                    // time zone.
                    UpsertRequest(
                            timestamp = ZonedDateTime.ofInstant(start, ZoneId.systemDefault()),
                            dataFormat = DataFormat.STEPS,
                            metrics = metrics
                    )
                }

        // Suspends until the upload completes (true) or fails (false)
        val success = suspendCoroutine<Boolean> { cont ->
            val observable = trackerRepository.trackerService.upsertDataPoints(DeviceSensorsManager.trackerId, upsertRequests)
            val disposable = observable
                    .subscribe(CompleteEmitter(cont), ErrorEmitter<Any>(cont))
            // Added to the repository's composite disposable so the subscription can be disposed
            // together with the repository's others.
            trackerRepository.compositeDisposable.add(disposable)
        }

        if (!success) {
            return Result.failure()
        }

        managerPreferences.saveDeviceSensorsSyncTime(syncEndTime)
        // Clears the rows that were sent; unfinished readings and ones stored since stay for the
        // next run.
        sensorsData.forEach { trackerRepository.deviceStepSensorDao.deleteSample(it.activityStartTimestamp) }
        return Result.success()
    }
}
