/*
 * A WorkManager worker that drains queued activity logs from the analytics store and uploads them
 * as one batch, blocking until the upload settles. Its dependencies come from the app component on
 * each run, so the lateinit fields are set only inside doWork. On success each sent log's key is
 * removed from the store's preferences. On failure the batch goes back to the head of the queue
 * and RetryFallback turns the error into the Result. An empty queue yields Result.retry.
 */
package com.lorriro.analytics

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import api.ErrorMappingFunction
import api.SchedulerProvider
import api.LorriroService as RestClient

import com.lorriro.LorriroApp
import com.lorriro.rest.model.analytics.ActivityLog

import app.di.AppComponentImpl
import logging.Logger

import app.challenge.actions.ResponseMapper
import tracking.RetryFallback

import io.reactivex.Scheduler as p_2

import io.reactivex.internal.operators.completable.CompletableResumeNext
import io.reactivex.internal.operators.single.SingleResumeNext

import io.reactivex.internal.operators.single.SingleDoOnSuccess as e_2

class LorriroAnalyticsSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

	/**
	 * Set from the component on each doWork call; reading any of these before doWork runs throws.
	 */
	lateinit var managerAnalytics: ManagerAnalytics
	lateinit var restClientLorriro: RestClient
	lateinit var ioScheduler: p_2

	override fun doWork(): Result {
		timber.log.Timber.i("doWork() called")

		// The cast throws if the app's component is not an AppComponentImpl.
		val componentImpl = LorriroApp.instance.component as AppComponentImpl
		managerAnalytics = componentImpl.managerAnalyticsProvider.get()
		restClientLorriro = componentImpl.coreApiServiceProvider.get()
		ioScheduler = SchedulerProvider.provideInstance()

		val analyticsStore = managerAnalytics.store
		val events = ArrayList<ActivityLog>()
		// A failure while draining is only logged, and the run goes on with whatever events holds.
		try {
			analyticsStore.queue.drainTo(events)
		} catch (e: Exception) {
			timber.log.Timber.e("Error obtaining batch from queue: ${e.message}")
		}

		return if (!events.isEmpty()) {
			// Upload the drained batch on the io scheduler and wait for the result
			val sendSingle = CompletableResumeNext(restClientLorriro.api.logActivities(events),
					ErrorMappingFunction(restClientLorriro, 2) as io.reactivex.functions.Function<Throwable, io.reactivex.CompletableSource>)
					.toSingle(ResponseMapper.INSTANCE)
					.subscribeOn(ioScheduler)
					.observeOn(ioScheduler)
			SingleResumeNext(e_2(sendSingle, io.reactivex.functions.Consumer {
				// Each sent log leaves the disk copy of the queue, one commit an entry.
				for (log in events) analyticsStore.preferences.edit().remove(log.getUniqueKey()).commit()
				Logger.debug("Analytics successfully sent")
			}), io.reactivex.functions.Function { error: Throwable ->
				// A failed upload puts its batch back, ahead of what was recorded since, for the next run.
				val later = ArrayList<ActivityLog>().also { analyticsStore.queue.drainTo(it) }
				analyticsStore.queue.addAll(events + later)
				RetryFallback.INSTANCE.apply(error)
			})
					.blockingGet()

		} else {
			timber.log.Timber.d("No analytics to send. Rescheduling")
			// Retry keeps the work scheduled even when there was nothing to send.
			Result.retry()
		}
	}
}
