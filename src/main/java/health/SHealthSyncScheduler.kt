/*
 * Starts and stops Samsung Health background sync through WorkManager, based on a connected flag
 * kept in SyncPreferences, and derives the enabled data types from remote config. setConnected
 * acts only when the new state differs from the stored flag. Connecting enqueues an immediate
 * one-time SHealthSyncWorker run plus a unique periodic run, both tagged "tag_samsung_health".
 * Disconnecting cancels that work, asks the tracker service to reset the Samsung Health tracker,
 * and rewinds the last sync time.
 */
package health

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import api.TrackerService
import app.challenge.actions.ErrorReporter
import com.lorriro.fit.shealth.DataType
import com.lorriro.fit.shealth.SHealthSyncWorker
import com.lorriro.rest.model.trackers.TrackerIds
import io.reactivex.Scheduler
import io.reactivex.internal.functions.Functions
import sync.ResetTrackerErrorConsumer
import java.util.concurrent.TimeUnit
import timber.log.Timber
import logging.Logger

/**
 * The context parameter is not stored. The TrackerService is resolved lazily, only when sync is
 * cancelled.
 */
class SHealthSyncScheduler(
    val syncPreferences: SyncPreferences,
    val workManager: WorkManager,
    val restClientTracker: dagger.Lazy<TrackerService>,
    val ioScheduler: Scheduler,
    val remoteConfig: RemoteConfigHolder,
    context: Context,
    val errorReporter: ErrorReporter
) {

    /**
     * The list is recomputed on every read. A missing config, trackers or samsungHealth section
     * yields an empty list. For example, with exercise and sleep enabled the result is CYCLING,
     * HIKING, RUNNING, SLEEP.
     */
    val enabledDataTypes: List<DataType> get() {
        val trackers = remoteConfig.remoteConfig.serverConfig.localConfig.model?.trackers
        val samsungHealthTrackers = trackers?.samsungHealth
        return mutableListOf<DataType>().apply {
            if (samsungHealthTrackers?.exerciseEnabled == true) {
                add(DataType.CYCLING)
                add(DataType.HIKING)
                add(DataType.RUNNING)
            }
            if (samsungHealthTrackers?.foodIntakeEnabled == true) {
                add(DataType.FOOD_INTAKE)
                // FOOD_INFO is added only when food intake is also enabled. The null check above
                // smart-casts samsungHealthTrackers, so no safe call is needed here.
                if (samsungHealthTrackers.foodInformationEnabled == true) {
                    add(DataType.FOOD_INFO)
                }
            }
            if (samsungHealthTrackers?.sleepEnabled == true) {
                add(DataType.SLEEP)
            }
            if (samsungHealthTrackers?.stepsEnabled == true) {
                add(DataType.STEP_COUNT)
            }
            if (samsungHealthTrackers?.weightEnabled == true) {
                add(DataType.WEIGHT)
            }
        }
    }

    fun setConnected(connected: Boolean) {
        val isPreviouslyConnected = syncPreferences.preferences.getBoolean(
            KEY_CONNECTED, false
        )
        // Repeating the stored state does nothing, so calling setConnected(true) twice does not
        // enqueue a second one-time run.
        if (isPreviouslyConnected == connected) return
        syncPreferences
            .preferences
            .edit()
            .putBoolean(KEY_CONNECTED, connected)
            .apply()

        if (connected) {
            scheduleSHealthSync()
        } else {
            cancelSHealthSync()
        }
    }

    private fun scheduleSHealthSync() {
        Timber.i("scheduleSHealthSync()")
        val constraintsBuilder = Constraints.Builder()
        // Both requests share these constraints: they wait for a network connection and for the
        // battery not to be low.
        constraintsBuilder.setRequiresBatteryNotLow(true)
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED)
        val constraints = constraintsBuilder.build()

        val oneTimeWorkRequestBuilder = OneTimeWorkRequest.Builder(SHealthSyncWorker::class.java)
        oneTimeWorkRequestBuilder.setConstraints(constraints)
        oneTimeWorkRequestBuilder.addTag("tag_samsung_health")
        val oneTimeWorkRequest = oneTimeWorkRequestBuilder.build()
        // The one-time run has no unique name, so each switch to connected adds another one.
        workManager.enqueue(oneTimeWorkRequest)

        // Repeats every 65 minutes with a 5 minute flex interval
        val periodicWorkRequestBuilder = PeriodicWorkRequest.Builder(
            SHealthSyncWorker::class.java,
            65,
            TimeUnit.MINUTES,
            5,
            TimeUnit.MINUTES
        )
        periodicWorkRequestBuilder.setConstraints(constraints)
        periodicWorkRequestBuilder.addTag("tag_samsung_health")
        val periodicWorkRequest = periodicWorkRequestBuilder.build()
        // REPLACE cancels any existing periodic work with this unique name and schedules the new
        // request in its place.
        workManager.enqueueUniquePeriodicWork("tag_samsung_health", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest)
    }

    private fun cancelSHealthSync() {
        Timber.i("cancelSHealthSync()")
        workManager.cancelUniqueWork("tag_samsung_health")
        // Cancelling by tag as well removes the one-time request, which carries the tag but has no
        // unique name.
        workManager.cancelAllWorkByTag("tag_samsung_health")
        // The tracker reset runs on ioScheduler, and its failure goes to ResetTrackerErrorConsumer
        // as well as ErrorLogger's "Failed to pause SHealth sync" log.
        restClientTracker
            .get()
            .resetTracker(TrackerIds.SAMSUNG_HEALTH.id)
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .doOnError(ResetTrackerErrorConsumer(this))
            .subscribe(
                Functions.EMPTY_ACTION,
                { Logger.info("Failed to pause SHealth sync") }
            )

        // This is saved right after subscribing, without waiting for the reset to finish or
        // succeed.
        syncPreferences.saveLastSyncTime(SyncDefaults.DEFAULT_SYNC_TIME)
    }

    companion object {

        /**
         * An absent value reads as false, meaning not connected.
         */
        const val KEY_CONNECTED = "key_connected"
    }
}
