/*
 * Formats a metric value as display text based on its unit. format parses the unit name into a
 * MetricUnit and picks a formatting branch: weights, durations, distances and calories each have
 * one. Any other unit falls back to the metric type. All text resources come through the
 * StringResource wrapper, so the formatter itself holds no Context.
 */
package app.metrics

import android.content.Context
import app.util.roundToIntChecked as roundToInt
import com.allianz.wellness.R
import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import java.text.NumberFormat

class MetricFormatter(private val stringResource: StringResource) {
    /**
     * Built once with the default locale, so distances, calories and steps show at most one
     * decimal, for example 1234.56 gives "1,234.6" in English.
     */
    private val numberFormat = NumberFormat.getNumberInstance().apply {
        maximumFractionDigits = 1
    }

    /**
     * metricType is used only when the unit is not one of the listed MetricUnit cases.
     */
    fun format(value: Float, unitName: String?, metricType: String?): String {
        val unit = MetricUnit.fromString(unitName)
        return when (unit) {
            MetricUnit.WEIGHT_KG -> value.toStringSinglePrecision(stringResource.getString(R.string.weight_kg))
            MetricUnit.WEIGHT_POUNDS -> value.toStringSinglePrecision(stringResource.getString(R.string.weight_lb))
            MetricUnit.WEIGHT_ST -> {
                val stone = stringResource.getString(R.string.onboarding_units_stones)
                // Convert the value from stone to pounds.
                val lb = value / 0.071428575F
                val totalLb = lb.roundToInt()
                // The rounded pound total is split into whole stones and leftover pounds, so a
                // totalLb of 150 passes 10 and 10.
                stringResource.getFormattedString(R.string.onboarding_units_stones,
                        totalLb / 14,
                        totalLb % 14)
            }
            MetricUnit.DURATION_MINUTES -> {
                // Whole sixties and the remainder are passed as two integers, so a value of 135
                // passes 2 and 15.
                stringResource.getFormattedString(R.string.format_duration_short,
                        (value / 60).toInt(),
                        (value % 60).toInt())
            }
            MetricUnit.DISTANCE_KILOMETERS -> {
                stringResource.getFormattedString(R.string.formatted_kilometer_unit,
                        numberFormat.format(value))
            }
            MetricUnit.DISTANCE_MILES -> {
                stringResource.getFormattedString(R.string.formatted_mile_unit,
                        numberFormat.format(value))
            }
            MetricUnit.KCALORIES -> numberFormat.format(value)
            else -> {
                // Unknown units are formatted by the metric type.
                val metricTypeFormat = DataFormat.fromString(metricType)
                if (metricTypeFormat == DataFormat.STEPS) {
                    numberFormat.format(value)
                } else {
                    // A null metric type becomes an empty unit, which leaves only the number.
                    value.toStringSinglePrecision(metricType ?: "")
                }
            }
        }
    }

    /**
     * Wrapper for context that is used to fetch formatted Strings.
     */
    abstract class StringResource(context: Context) {
        /**
         * getFormattedString fills the resource's format placeholders with formatArgs in order.
         */
        abstract fun getString(resId: Int): String
        abstract fun getFormattedString(resId: Int, vararg formatArgs: Any?): String
    }
}

/** One decimal, truncated as the app shows weights ("72.5 kg"); the unit is left out when empty. */
private fun Float.toStringSinglePrecision(unit: String): String {
    val number = UnitFormatter.formatDecimal(toDouble(), 1, 1)
    return if (unit.isEmpty()) number else "$number $unit"
}
