package app.chart

import android.content.Context
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.NumberFormat

/**
 * Labels a chart axis with the number in [numberFormat] followed by the unit's abbreviation
 * ("73 kg"), or the number alone while no abbreviation is known.
 */
class UnitValueFormatter(val context: Context?, val unitsId: String?) : ValueFormatter() {
    var unitsAbbreviation: String? = null
    var numberFormat: NumberFormat = NumberFormat.getInstance()

    override fun getFormattedValue(value: Float): String {
        val number = numberFormat.format(value.toDouble())
        return if (unitsAbbreviation.isNullOrEmpty()) number else "$number $unitsAbbreviation"
    }
}
