/*
 * Runs one Samsung Health sync as a WorkManager job. It connects to the health service and keeps
 * only the enabled data types the user has granted. It then reads each type's data between the
 * last sync time and now, and turns the gathered results into the worker Result. doWork fills the
 * lateinit fields from the application component before it builds the chain, and the chain passes
 * this worker into its function objects. The Rx chain subscribes and observes on a private
 * HandlerThread while the worker thread waits for it.
 */
package com.lorriro.fit.shealth

import android.content.Context
import android.os.HandlerThread
import androidx.work.Worker
import androidx.work.WorkerParameters
import api.SchedulerProvider
import api.TrackerService
import app.accountsetup.MapperFunction
import app.challenge.ChallengeStepFunction
import app.challenge.actions.ErrorReporter
import app.challenge.actions.ErrorResultMapper
import app.di.AppComponentImpl
import app.timeline2.MappingFunction
import app.di.AppModuleFactory
import com.lorriro.LorriroApp
import health.DataReadFunction
import health.HealthServiceConnector
import health.SHealthPermissionChecker
import health.SHealthSyncScheduler
import health.SyncDefaults
import health.SyncPreferences
import health.SyncResultConsumer
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.single.SingleCreate
import logging.Logger
import org.threeten.bp.ZonedDateTime

class SHealthSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

  lateinit var samsungHealth: SHealthPermissionChecker
  lateinit var restClientTracker: TrackerService
  lateinit var sHealthSyncManager: SHealthSyncScheduler
  lateinit var sHealthSharedPreferences: SyncPreferences
  lateinit var errorReporter: ErrorReporter

  /**
   * Blocks this worker thread in blockingGet until the chain finishes; errors are replaced by
   * MappingFunction.WORKER_FAILURE rather than thrown.
   */
  override fun doWork(): Result {
    // Fields supplied by the application component
    val component = LorriroApp.instance.component as AppComponentImpl
    // These fields are set at the start of each doWork call, so they must not be read before
    // doWork runs.
    samsungHealth = SHealthPermissionChecker(AppModuleFactory.provideContext(component.appModule))
    restClientTracker = component.trackerServiceProvider.get()
    sHealthSyncManager = component.sHealthSyncScheduler()
    sHealthSharedPreferences = SyncPreferences(AppModuleFactory.provideContext(component.appModule))
    SchedulerProvider.provideInstance()
    AndroidSchedulers.mainThread()

    errorReporter = ErrorReporter()
    Logger.info("doWork()")

    // The chain's subscription and callbacks run on this thread's looper, not on the worker thread
    // that blocks below.
    val handlerThread = HandlerThread("BackgroundHandlerThread")
    handlerThread.start()

    val handlerScheduler = AndroidSchedulers.from(handlerThread.looper)


    // A missing preference falls back to SyncDefaults.DEFAULT_SYNC_TIME. A stored value that
    // ZonedDateTime.parse rejects throws here, outside the chain, so the WORKER_FAILURE fallback
    // does not catch it.
    val lastDateTime = sHealthSharedPreferences.preferences.getString("last_sync_time", null)?.let { ZonedDateTime.parse(it) }
    val lastSyncTime =  lastDateTime ?: SyncDefaults.DEFAULT_SYNC_TIME

    // endDate is taken once, so DataReadFunction and ChallengeStepFunction share the same upper
    // bound even though the reads take time.
    val currentDateTime = ZonedDateTime.now()
    val endDate = currentDateTime

    Logger.info("Last sync time: %s, Current time: %s, End time: %s", lastSyncTime, currentDateTime, endDate)

    // Flow: the connector Single emits once connected, and map replaces that value with the
    // granted type list, which SyncResultConsumer(this, 0) then sees. The list is flattened to one
    // item per type, and each read is merged back by toList. ErrorResultMapper and
    // ChallengeStepFunction turn the collected results into a Result. SyncResultConsumer(this, 1)
    // sees any error before it is replaced.
    samsungHealth.let { sHealthPermissionChecker ->
      return SingleCreate(HealthServiceConnector(sHealthPermissionChecker))
        .subscribeOn(handlerScheduler)
        .observeOn(handlerScheduler).let { connect ->
          connect.map {
            // Only the enabled types the user has granted are read.
            sHealthSyncManager.enabledDataTypes.filter { samsungHealth.hasPermission(it) }
              .onEach { Logger.debug("Have permission for %s", it.name) }
          }.doOnSuccess(SyncResultConsumer(this, 0))
            .toObservable().flatMapIterable(MapperFunction.dataTypesMapper as io.reactivex.functions.Function<Any, List<DataType>>).flatMap(DataReadFunction(this,
            lastSyncTime, endDate)).toList().map(ErrorResultMapper).flatMap(
            ChallengeStepFunction(this, endDate) as io.reactivex.functions.Function<Any, SingleSource<Result>>
          ).doOnError(SyncResultConsumer(this, 1)).
          onErrorResumeNext(MappingFunction.WORKER_FAILURE as io.reactivex.functions.Function<Throwable, SingleSource<Result>>).blockingGet().also {
            Logger.info("Returning result: %s", it)
            // The thread is quit only after blockingGet returns, because the chain runs on its
            // looper; quitSafely still lets already-due messages run first.
            handlerThread.quitSafely()
          }
        }
    }
  }
}
