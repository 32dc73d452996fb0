package health

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import api.TrackerService
import app.challenge.actions.ErrorReporter
import app.challenge3.ErrorLogger
import com.lorriro.fit.shealth.DataType
import com.lorriro.fit.shealth.SHealthSyncWorker
import com.lorriro.rest.model.trackers.TrackerIds
import common.CompletableActions
import sync.ResetTrackerErrorConsumer
import java.util.concurrent.TimeUnit

class SHealthSyncScheduler(
    val syncPreferences: SyncPreferences,
    val workManager: y1.n_2,
    val restClientTracker: wj.a_2<TrackerService>,
    val ioScheduler: ik.p_2,
    val remoteConfig: RemoteConfigHolder,
    context: Context,
    val errorReporter: ErrorReporter
) {

    /**
     * A missing config or tracker section yields an empty list, since each check needs an explicit
     * true.
     */
    fun getEnabledDataTypes(): List<DataType> {
        val trackers = remoteConfig.remoteConfig.serverConfig.configHolder.configModel?.trackers
        val samsungHealthTrackers = trackers?.samsungHealth
        return mutableListOf<DataType>().apply {
            if (samsungHealthTrackers?.exerciseEnabled == true) {
                add(DataType.CYCLING)
                add(DataType.HIKING)
                add(DataType.RUNNING)
            }
            if (samsungHealthTrackers?.foodIntakeEnabled == true) {
                add(DataType.FOOD_INTAKE)
                // FOOD_INFO is only added when food intake is enabled too.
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

    /**
     * Does nothing unless the state differs from the stored flag. The flag defaults to false, so
     * an early disconnect is a no-op.
     */
    fun setConnected(connected: Boolean) {
        val isPreviouslyConnected = syncPreferences.preferences.getBoolean(
            KEY_CONNECTED, false
        )
        if (isPreviouslyConnected == connected) return
        // The new state is stored before scheduling or cancelling, so a repeated call with the
        // same value returns early.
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
        tm.a_2.g("scheduleSHealthSync()")
        val constraintsBuilder = y1.a_2.a_3()
        constraintsBuilder.b = true
        constraintsBuilder.a = NetworkType.CONNECTED
        val constraints = y1.a_2(constraintsBuilder)

        val oneTimeWorkRequestBuilder = androidx.work.c_2.a_2(SHealthSyncWorker::class.java)
        oneTimeWorkRequestBuilder.b.j = constraints
        // The one-time and periodic requests share this tag, which also names the periodic work
        // below.
        oneTimeWorkRequestBuilder.c.add("tag_samsung_health")
        val oneTimeWorkRequest = oneTimeWorkRequestBuilder.a()
        workManager.d(oneTimeWorkRequest)

        // Repeats every 65 minutes with a 5 minute flex interval
        val periodicWorkRequestBuilder = androidx.work.d_2.a_2(
            SHealthSyncWorker::class.java,
            65,
            TimeUnit.MINUTES,
            5,
            TimeUnit.MINUTES
        )
        periodicWorkRequestBuilder.b.j = constraints
        periodicWorkRequestBuilder.c.add("tag_samsung_health")
        val periodicWorkRequest = periodicWorkRequestBuilder.a()
        // REPLACE makes a reconnect swap out any periodic work already registered under this name.
        workManager.f("tag_samsung_health", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest)
    }

    private fun cancelSHealthSync() {
        tm.a_2.g("cancelSHealthSync()")
        workManager.c("tag_samsung_health")
        workManager.b("tag_samsung_health")
        // The tracker reset runs on ioScheduler, and its failure goes to ResetTrackerErrorConsumer
        // as well as ErrorLogger.logError.
        restClientTracker
            .get()
            .resetTracker(TrackerIds.SAMSUNG_HEALTH.id)
            .m(ioScheduler)
            .h(ioScheduler)
            .f(ok.a_2.d, ResetTrackerErrorConsumer(this), ok.a_2.c, ok.a_2.c, ok.a_2.c, ok.a_2.c)
            .k(
                CompletableActions.ignoreResult,
                ErrorLogger.logError
            )

        // Resets the stored sync time to the shared default, which stays the same for the whole
        // process.
        syncPreferences.saveLastSyncTime(SyncDefaults.DEFAULT_SYNC_TIME)
    }

    companion object {

        const val KEY_CONNECTED = "key_connected"
    }
}
