package app.challenge.actions

import android.os.SystemClock
import com.lorriro.analytics.TraceType
import java.util.concurrent.ConcurrentHashMap
import logging.Logger

/**
 * Times the app's traces (the splash, a login): a trace runs from its start to its stop, and its
 * duration is logged under the trace's name. Stopping a trace that is not running does nothing.
 */
class PerformanceMonitor {
    private val started = ConcurrentHashMap<TraceType, Long>()

    fun startTrace(type: TraceType) {
        started[type] = SystemClock.elapsedRealtime()
    }

    /**
     * The duration in milliseconds, or null when the trace was not running.
     */
    fun stopTrace(type: TraceType): Long? {
        val start = started.remove(type) ?: return null
        val duration = SystemClock.elapsedRealtime() - start
        Logger.debug("Trace %s took %d ms", type.type, duration)
        return duration
    }
}
