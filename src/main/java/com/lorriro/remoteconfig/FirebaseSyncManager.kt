package com.lorriro.remoteconfig

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Completable
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

/**
 * Keeps Firebase Remote Config in step: a sync fetches and activates its values, and a periodic
 * worker (unique work [TAG]) syncs again while the app is not running.
 */
class FirebaseSyncManager(@JvmField val firebaseRemoteConfig: FirebaseRemoteConfig,
                          @JvmField val workManager: WorkManager) {

    /**
     * Fetches, then activates what was fetched. A forced sync ignores the minimum fetch interval.
     * Runs on the subscribing thread, which must not be the main one; a failed fetch or activation
     * ends in [FirebaseSyncFail].
     */
    fun sync2(force: Boolean): Completable = Completable.fromAction {
        try {
            Tasks.await(if (force) firebaseRemoteConfig.fetch(0) else firebaseRemoteConfig.fetch())
            Tasks.await(firebaseRemoteConfig.activate())
        } catch (e: ExecutionException) {
            throw FirebaseSyncFail(e.cause)
        }
    }

    /**
     * Schedules the periodic sync on a network connection, every minimum fetch interval of the
     * remote config (WorkManager's fifteen minutes at the least); one that is already scheduled
     * stays.
     */
    fun schedule2() {
        val interval = maxOf(firebaseRemoteConfig.info.configSettings.minimumFetchIntervalInSeconds,
                TimeUnit.MINUTES.toSeconds(15))
        val request = PeriodicWorkRequest.Builder(FirebaseSyncWorker::class.java, interval, TimeUnit.SECONDS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag(TAG)
                .build()
        workManager.enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    class FirebaseSyncFail(cause: Throwable?) : Throwable(cause)

    companion object {
        const val TAG = "tag_firebase_sync"
    }
}
