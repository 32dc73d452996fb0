/*
 * Drives RulerScrollListener by hand on a laid-out horizontal RecyclerView, feeding it scroll
 * distances in whole tick widths and recording each value it reports. It checks the step per tick,
 * the clamp at the maximum, and that a reverse scroll steps down from the clamped value at once.
 */
package ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.ruler.SliderListener
import app.ruler.RulerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The goal and weight rulers: each tick scrolled past moves the value by one step, within its bounds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RulerScrollListenerTest {

    @Test
    fun ticksScrolledPastMoveTheValueWithinItsBounds() {
        val ruler = RecyclerView(RuntimeEnvironment.getApplication())
        val layoutManager = LinearLayoutManager(ruler.context, RecyclerView.HORIZONTAL, false)
        ruler.layoutManager = layoutManager
        ruler.adapter = RulerAdapter()
        layoutManager.scrollToPositionWithOffset(Int.MAX_VALUE / 2, -30)
        ruler.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        ruler.layout(0, 0, 600, 100)
        // One laid-out tick's width is the unit for the scroll distances below, so measure and
        // layout must run first or there is no child to read.
        val tick = layoutManager.getChildAt(0)!!.width

        val values = ArrayList<Float>()
        val listener = RulerScrollListener(layoutManager, startValue = 70f, minValue = 1f, maxValue = 72f, increment = 0.5f)
        listener.sliderListener = object : SliderListener {
            override fun onValueChanged(value: Float) { values.add(value) }
        }
        assertEquals(70f, listener.currentValue, 0f)

        listener.onScrolled(ruler, 3 * tick, 0)
        // Three ticks at 0.5 each give 70 + 1.5 = 71.5, reported once for the whole scroll call.
        assertEquals(listOf(71.5f), values)
        // Past the top the value stays at the bound, and turning back moves it at once.
        listener.onScrolled(ruler, 10 * tick, 0)
        listener.onScrolled(ruler, -tick, 0)
        // Ten more ticks would reach 76.5 but are held at 72. One tick back then gives 72 - 0.5 =
        // 71.5, not a step down from the unheld 76.5.
        assertEquals(listOf(71.5f, 72f, 71.5f), values)
        assertEquals(71.5f, listener.currentValue, 0f)
    }
}
