package app.metrics

import android.content.res.Resources
import com.allianz.wellness.R
import java.text.NumberFormat
import kotlin.math.roundToLong

/**
 * A challenge metric's value as the challenge screens show it. Distance counts kilometres,
 * duration minutes; steps and any other metric are whole numbers.
 */
class ChallengeMetricFormatter private constructor(val metric: String, val value: Double) {

    /**
     * The value with its unit: "12.5 km" for distance, "1 h 20 min" for duration; other metrics
     * have no unit and read as [toString].
     */
    fun toText(resources: Resources): String = when (metric) {
        DISTANCE -> resources.getString(R.string.formatted_kilometer_unit, toString())
        DURATION -> {
            val minutes = value.roundToLong()
            resources.getString(R.string.format_duration_short, minutes / 60, minutes % 60)
        }
        else -> toString()
    }

    /** The number alone, grouped: distance with at most one decimal (12.5), others whole (12,345). */
    override fun toString(): String {
        val format = NumberFormat.getNumberInstance()
        format.maximumFractionDigits = if (metric == DISTANCE) 1 else 0
        return format.format(value)
    }

    companion object {
        const val STEPS = "steps"
        const val DISTANCE = "distance"
        const val DURATION = "duration"

        @JvmStatic
        fun format(metric: String, value: Number): ChallengeMetricFormatter =
            ChallengeMetricFormatter(metric, value.toDouble())
    }
}
