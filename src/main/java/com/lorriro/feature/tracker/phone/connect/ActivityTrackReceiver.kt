/*
 * Turns walking start and stop events from Play services activity recognition into step-counter
 * bookkeeping. The companion registers ENTER and EXIT transitions for WALKING, with a broadcast
 * PendingIntent aimed back at this receiver. onReceive keeps only walking events, reads the
 * hardware step counter and, on a background coroutine, either closes any open walk and records a
 * new start time, or closes the current walk. Dependencies are pulled from the app component on
 * each broadcast before any work is launched.
 */
package com.lorriro.feature.tracker.phone.connect

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.lorriro.LorriroApp
import com.lorriro.feature.tracker.repository.TrackerRepository
import com.lorriro.tracking.StepsTrackerHelper
import app.di.AppComponentImpl
import app.challenge.actions.ErrorReporter
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import kotlin.coroutines.CoroutineContext

class ActivityTrackReceiver : BroadcastReceiver(), CoroutineScope {
    /**
     * A SupervisorJob keeps one event's failed coroutine from cancelling the others launched by
     * this receiver.
     */
    private val job = SupervisorJob()

    /**
     * Assigned in onReceive before any coroutine starts, so reading them before the first
     * broadcast throws.
     */
    lateinit var trackerRepository: TrackerRepository
    lateinit var stepsTrackerHelper: StepsTrackerHelper
    lateinit var errorReporter: ErrorReporter

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with no transition result return before dependencies are resolved.
        if (!ActivityTransitionResult.hasResult(intent)) return

        val appComponent = LorriroApp.instance.component as AppComponentImpl
        trackerRepository = appComponent.trackerRepository()
        stepsTrackerHelper = StepsTrackerHelper(appComponent.configurationPreferences(), trackerRepository)
        errorReporter = ErrorReporter()

        val result = ActivityTransitionResult.extractResult(intent)

        result?.transitionEvents?.filter { it.activityType == DetectedActivity.WALKING }?.forEach { event ->
            Logger.debug("Activity detected: $event")
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // Devices without a step counter skip the event, and return@forEach leaves only this
            // event.
            val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return@forEach

            launch {
                try {
                    val currentSensorSteps = stepsTrackerHelper.readStepCounter(sensorManager, sensor)
                    stepsTrackerHelper.skipPreviousStepsIfNecessary(currentSensorSteps)
                    val timeActivities = trackerRepository.deviceStepSensorDao.getAll()
                    if (event.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
                        // An ENTER while some stored row still lacks an end timestamp means the
                        // previous walk was never closed. That walk is finished with startNewWalk
                        // = true before the new start time is saved.
                        if (timeActivities.any { it.activityEndTimestamp == null }) {
                            stepsTrackerHelper.finishWalkAndSaveData(currentSensorSteps, timeActivities, startNewWalk = true)
                        }
                        val firstStartTime = Instant.now().toEpochMilli()
                        trackerRepository.saveSince(firstStartTime)
                    } else {
                        // Any transition other than ENTER, which here can only be EXIT, finishes
                        // the walk without starting another.
                        stepsTrackerHelper.finishWalkAndSaveData(currentSensorSteps, timeActivities, startNewWalk = false)
                    }
                } catch (t: Throwable) {
                    // The reported throwable says only whether the event was an ENTER, while the
                    // original error goes to the log.
                    errorReporter.report(Throwable("Failed to track user steps:event transition enter: ${event.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER};"))
                    Logger.logError(t)
                }
            }
        }
    }

    companion object {
        /**
         * The fixed request code and explicit intent make each call resolve to the same
         * PendingIntent. FLAG_MUTABLE on Android 12 and later lets the system attach the
         * transition result extras.
         */
        @JvmStatic
        fun createActivityPendingIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
            context, 4455,
            Intent(context, ActivityTrackReceiver::class.java),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )

        /** Asks activity recognition to send walking's start and end to this receiver. */
        @JvmStatic
        fun requestWalkingTransitions(context: Context): com.google.android.gms.tasks.Task<Void> {
            // One ENTER and one EXIT request, both for WALKING, match the filter applied in
            // onReceive.
            val transitions = listOf(com.google.android.gms.location.ActivityTransition.ACTIVITY_TRANSITION_ENTER,
                com.google.android.gms.location.ActivityTransition.ACTIVITY_TRANSITION_EXIT).map {
                com.google.android.gms.location.ActivityTransition.Builder()
                    .setActivityType(com.google.android.gms.location.DetectedActivity.WALKING).setActivityTransition(it).build()
            }
            // The returned Task lets the caller observe whether registration succeeded.
            return com.google.android.gms.location.ActivityRecognition.getClient(context).requestActivityTransitionUpdates(
                com.google.android.gms.location.ActivityTransitionRequest(transitions), createActivityPendingIntent(context))
        }
    }
}
