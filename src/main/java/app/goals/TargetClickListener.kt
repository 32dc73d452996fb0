package app.goals

import android.os.SystemClock
import android.view.View
import com.lorriro.feature.target.TargetAdapter
import com.lorriro.storage.model.Widget

/**
 * Forwards clicks on a target (type 0) or on a potential target category (any other type) to the adapter,
 * ignoring clicks that follow the previous one too closely.
 */
class TargetClickListener(private val adapter: TargetAdapter, private val clickType: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Both branches share the adapter's lastRefreshTime, so any click blocks further clicks of
        // either kind until pollIntervalMs has passed. For instance, with 1000 ms a click 400 ms
        // after the last accepted one is dropped. The view tag must be a Widget for type 0 and a
        // PotentialTargetCategory otherwise, or the cast throws.
        when(clickType) {
            0 -> {
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - adapter.lastRefreshTime >= adapter.pollIntervalMs) {
                    adapter.lastRefreshTime = SystemClock.elapsedRealtime()
                    val widget = view.tag as Widget
                    adapter.widgetClicks.accept(widget)
                }
            }
            else -> {
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - adapter.lastRefreshTime >= adapter.pollIntervalMs) {
                    adapter.lastRefreshTime = SystemClock.elapsedRealtime()
                    val potentialTarget = view.tag as PotentialTargetCategory
                    adapter.progressClicks.accept(potentialTarget)
                }
            }
        }
    }
}
