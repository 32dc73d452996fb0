package com.lorriro.tracking

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.storage.ConfigurationPreferences
import com.lorriro.feature.tracker.repository.TrackerRepository
import com.lorriro.storage.model.DeviceStepCounterSensorData
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import org.threeten.bp.Instant
import kotlin.coroutines.resume

/**
 * Turns the phone's step counter into walks: the counter counts every step since the phone
 * started, so the value read when a walk ends, less the value kept when it began, is the walk's
 * steps. The kept value lives in the device storage beside the tracking flags.
 */
class StepsTrackerHelper(
    private val deviceStorage: ConfigurationPreferences,
    private val trackerRepository: TrackerRepository
) {
    private val preferences get() = deviceStorage.onboardingPreferences.encryptedPrefs

    /** The counter's next value: it reports one as soon as it is listened to. */
    suspend fun readStepCounter(sensorManager: SensorManager, sensor: Sensor): Float =
        suspendCancellableCoroutine { continuation ->
            val listener = object : SensorEventListener {
                override fun onSensorChanged(event: SensorEvent) {
                    sensorManager.unregisterListener(this)
                    if (continuation.isActive) continuation.resume(event.values[0])
                }

                override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
            }
            continuation.invokeOnCancellation { sensorManager.unregisterListener(listener) }
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }

    /**
     * After a reboot (the counter restarted from 0), a disconnect or a sign-out, the steps counted
     * so far belong to no walk: the current value becomes the starting point.
     */
    fun skipPreviousStepsIfNecessary(currentSensorSteps: Float) {
        val rebooted = preferences.getBoolean(KEY_REBOOTED, false)
        val skip = preferences.getBoolean(KEY_SKIP_LAST_STEPS, false)
        if (rebooted || skip || !preferences.contains(KEY_LAST_STEPS)) {
            Logger.info("Starting the step count at %s", currentSensorSteps)
            preferences.edit()
                .putFloat(KEY_LAST_STEPS, currentSensorSteps)
                .putBoolean(KEY_REBOOTED, false)
                .putBoolean(KEY_SKIP_LAST_STEPS, false)
                .apply()
        }
    }

    /**
     * Ends the walk that has no end yet with the steps taken since it began, keeps the current
     * value for the next walk, and starts a new walk now when asked to.
     */
    suspend fun finishWalkAndSaveData(
        currentSensorSteps: Float,
        timeActivities: List<DeviceStepCounterSensorData>,
        startNewWalk: Boolean
    ) {
        val now = Instant.now().toEpochMilli()
        val walk = timeActivities.lastOrNull { it.activityEndTimestamp == null }
        if (walk != null) {
            val steps = (currentSensorSteps - preferences.getFloat(KEY_LAST_STEPS, currentSensorSteps)).coerceAtLeast(0f)
            trackerRepository.deviceStepSensorDao.insertSample(walk.activityStartTimestamp, now, steps)
        }
        preferences.edit().putFloat(KEY_LAST_STEPS, currentSensorSteps).apply()
        if (startNewWalk) trackerRepository.saveSince(now)
    }

    companion object {
        const val KEY_LAST_STEPS = "lastStepCounterValue"
        const val KEY_REBOOTED = "didRebootEventHappen"
        const val KEY_SKIP_LAST_STEPS = "shouldSkipLastSteps"
    }
}
