/*
 * Renders Hba1cValue percentages as text in the unit chosen by remote config. The unit is fixed
 * once, at construction. formatValue and formatValueWithOptionalUnit then produce either a
 * percentage with at most one decimal or a whole mmol/mol figure taken from Hba1cValue.toMmolMol.
 */
package app.onboarding2

import android.content.Context
import app.remoteconfig.RemoteConfigReader
import com.allianz.wellness.R
import com.lorriro.remoteconfig.Hba1cFormat
import java.text.DecimalFormat
import java.util.Locale

class Hba1cPresenter(
    configManager: RemoteConfigReader,
    val context: Context,
) {

    val format: Hba1cFormat

    init {
        format =
            try {
                // If the model, the hba1c block or the unit is missing, the fallback is
                // "percentage". The name is upper-cased so that "mmol" matches MMOL.
                Hba1cFormat.valueOf((configManager.serverConfig.localConfig.model?.hba1c?.measurementUnit ?: "percentage").toUpperCase(Locale.getDefault()))
            } catch (ex: IllegalArgumentException) {
                Hba1cFormat.PERCENTAGE
            }
    }

    fun formatValue(hba1cValue: Hba1cValue): String {
        // 0f is the picker's unknown marker, so it gets the unknown text instead of a number.
        if (hba1cValue.percentageValue == 0f) {
            return context.getString(R.string.unknow_value)
        }
        return when (format) {
            Hba1cFormat.PERCENTAGE -> {
                formatPercentage(hba1cValue, isUnit = true)
            }
            Hba1cFormat.MMOL -> {
                "${hba1cValue.toMmolMol()} ${context.getString(R.string.mmol_mol)}"
            }
        }
    }

    fun formatValueWithOptionalUnit(hba1cValue: Hba1cValue, isUnit: Boolean): String {
        if (isUnit) {
            return formatValue(hba1cValue)
        }
        // This path skips the zero check, so 0f prints as "0" in either format.
        return when (format) {
            Hba1cFormat.PERCENTAGE -> {
                formatPercentage(hba1cValue, isUnit = false)
            }
            Hba1cFormat.MMOL -> {
                hba1cValue.toMmolMol().toString()
            }
        }
    }

    private fun formatPercentage(hba1cValue: Hba1cValue, isUnit: Boolean): String {
        val decimalFormat = DecimalFormat()
        // The minimum fraction digits stay at the default, so 7.0f gives "7" and 7.25f gives "7.2"
        // under half-even rounding. Separators follow the default locale.
        decimalFormat.maximumFractionDigits = 1
        val formatted = decimalFormat.format(hba1cValue.percentageValue).toString()
        return if (isUnit) {
            formatted + context.getString(R.string.percentage)
        } else formatted
    }
}
