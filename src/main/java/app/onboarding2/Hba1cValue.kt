/*
 * Wraps an HbA1c percentage and converts it to whole mmol/mol; any value below 4 gives 0.
 */
package app.onboarding2

import kotlin.math.roundToInt

data class Hba1cValue(val percentageValue: Float) {

    fun toMmolMol(): Int {
        if (percentageValue < 4f) {
            return 0
        }
        // For 7.0f: (7.0 − 2.15) × 10.929 ≈ 53.0, which rounds to 53.
        return ((percentageValue - 2.15f) * 10.929f).roundToInt()
    }
}
