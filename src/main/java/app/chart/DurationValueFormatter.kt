package app.chart

import android.content.Context
import app.metrics.ContextStringResource
import app.metrics.MetricFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.lorriro.rest.model.data.MetricUnit

/**
 * Labels a chart axis of minutes as hours and minutes ("2 h 15 min"), as MetricFormatter writes
 * durations. Without a context the plain number is shown.
 */
class DurationValueFormatter(val context: Context?) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String =
        context?.let { MetricFormatter(ContextStringResource(it)).format(value, MetricUnit.DURATION_MINUTES.value, null) }
            ?: super.getFormattedValue(value)
}
