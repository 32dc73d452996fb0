/*
 * Checks a slider's settings when it is built, then turns a zero-based slider position into a
 * label and a progress fraction for the attached view. The init block rejects bad bounds, dividers
 * and start values before any other call can run. updateProgress stores the absolute value in
 * position and pushes the label and fraction through SliderListener; both calls are skipped while
 * view is null. A divider of -1 counts as unset and skips the divider checks.
 */
package app.rangeslider

import app.mvp.BasePresenter
import io.reactivex.Observable as k_2

internal class SliderModel(
    val minValue: Int,
    val maxValue: Int,
    val leftDivider: Float,
    val rightDivider: Float,
    val showMaxSuffix: Boolean,
    val wrapAround: Boolean,
    val startValue: Int
) : BasePresenter<SliderModel.SliderListener>() {

    init {
        require(minValue >= 0) {
            "Minimum value has to be a positive integer"
        }
        require(maxValue >= 0) {
            "Maximum value has to be a positive integer"
        }
        require(minValue != maxValue) {
            "Minimum and maximum values cannot be the same"
        }
        // Dividers are percentages from 0 to 100 inclusive, so a divider of 0 or 100 is allowed.
        require(!(hasLeftDivider() && (leftDivider < 0 || leftDivider > 100))) {
            "Left divider has to be between 0 and 100"
        }
        require(!(hasRightDivider() && (rightDivider < 0 || rightDivider > 100))) {
            "Right divider has to be between 0 and 100"
        }
        // The order of the two dividers is checked only when both are set.
        require(!(hasLeftDivider() && hasRightDivider() && leftDivider > rightDivider)) {
            "Left divider value must be less than right divider value"
        }

        // Only equality of the bounds is rejected above, but if minValue is greater than maxValue
        // this range is empty and every start value fails, so any model that gets built has
        // minValue below maxValue.
        require(startValue in minValue..maxValue) {
            "Starting value has to be between the minimum and maximum values"
        }
    }

    /**
     * Stays -1 until the first updateProgress call, then holds the absolute value, not the
     * zero-based position.
     */
    var position = -1

    // A divider value of -1 means the divider is not set
    fun hasLeftDivider(): Boolean {
        return leftDivider != -1f
    }

    fun hasRightDivider(): Boolean {
        return rightDivider != -1f
    }

    fun updateProgress(newPosition: Int) {
        // With minValue 10 and newPosition 5, position becomes 15.
        position = newPosition + minValue
        val text: String =
            if (showMaxSuffix && position == maxValue) {
                // With maxValue 50 the label reads "50+"; below the maximum, or without the suffix
                // flag, it is the plain number.
                String.format("%s+", maxValue)
            } else {
                Integer.toString(position)
            }
        view?.setLabel(text)

        // The float conversion avoids integer division: minValue 10, maxValue 50 and newPosition
        // 10 give 10 / 40 = 0.25.
        val fraction = newPosition.toFloat() / (maxValue - minValue)
        view?.setProgressFraction(fraction)
    }

    interface SliderListener {
        fun setEnabled(setEnabled: Boolean)
        fun setMax(value: Int)
        fun setMin(value: Int)
        fun setLabel(value: String)
        fun setProgressFraction(value: Float)
        fun setLeftDividerPosition(value: Float)
        fun setRightDividerPosition(value: Float)
        fun setLimitRange(enabled: Boolean, left: Int, right: Int)
        fun valueFlow(): k_2<Int>
        fun setLabelVisible(visible: Boolean)
    }
}
