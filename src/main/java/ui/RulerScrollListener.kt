package ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.ruler.SliderListener

/**
 * Turns the horizontal scroll of a ruler (one tick per item, see RulerAdapter) into a value: each
 * tick scrolled past moves it by [increment] from [startValue], right for more and left for less,
 * kept within [minValue]..[maxValue]. Every change goes to [sliderListener].
 */
class RulerScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val startValue: Float,
    private val minValue: Float,
    private val maxValue: Float,
    private val increment: Float
) : RecyclerView.OnScrollListener() {

    @JvmField
    var sliderListener: SliderListener? = null

    /** Starts at the start value as given, even outside the bounds, until the ruler moves. */
    @JvmField
    var currentValue: Float = startValue

    /** Pixels scrolled since the start, kept where a bound was reached so that turning back moves at once. */
    private var scrolled = 0f

    fun dispatchValue(value: Float) {
        currentValue = value
        sliderListener?.onValueChanged(value)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val tickWidth = layoutManager.getChildAt(0)?.width ?: 0
        if (dx == 0 || tickWidth == 0) return
        scrolled += dx
        var value = startValue + Math.round(scrolled / tickWidth) * increment
        if (value > maxValue || value < minValue) {
            value = value.coerceIn(minValue, maxValue)
            scrolled = (value - startValue) / increment * tickWidth
        }
        if (value != currentValue) dispatchValue(value)
    }
}
