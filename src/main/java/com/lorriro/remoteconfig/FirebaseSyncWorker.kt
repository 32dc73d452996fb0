package com.lorriro.remoteconfig

import android.content.Context
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import logging.Logger

/**
 * The periodic remote config sync that [FirebaseSyncManager.schedule2] schedules: a failed sync is
 * tried again later.
 */
class FirebaseSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val manager = FirebaseSyncManager(FirebaseRemoteConfig.getInstance(), WorkManager.getInstance(applicationContext))
        val error = manager.sync2(false).blockingGet() ?: return Result.success()
        Logger.e(error, "Firebase Remote Config sync failed")
        return Result.retry()
    }
}
