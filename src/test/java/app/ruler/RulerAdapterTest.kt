/*
 * A single view holder is bound to several positions, and each time the drawable resource is read
 * back through Robolectric's shadow. Multiples of 50 get the major tick, other multiples of 10 the
 * minor tick, and every other position the white segment. The adapter reports Int.MAX_VALUE items.
 */
package app.ruler

import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.allianz.wellness.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RulerAdapterTest {

    @Test
    fun everyFiftiethTickIsMajorAndEveryTenthMinor() {
        val adapter = RulerAdapter()
        // The holder is created once with view type 0 inside a bare FrameLayout and is then
        // rebound for each position.
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        val tick = { position: Int ->
            adapter.onBindViewHolder(holder, position)
            shadowOf(holder.binding.image.drawable).createdFromResId
        }
        // 100 is a multiple of both 10 and 50 and gets the major tick, so the check for 50 wins.
        assertEquals(R.drawable.ic_ruler_segment_major, tick(100))
        assertEquals(R.drawable.ic_ruler_segment_minor, tick(30))
        // 37 is not a multiple of 10, so it gets the white segment.
        assertEquals(R.drawable.ic_ruler_segment_white, tick(37))
        assertEquals(Int.MAX_VALUE, adapter.itemCount)
    }
}
