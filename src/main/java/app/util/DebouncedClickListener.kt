/*
 * Ignores clicks that arrive within debounceMillis of the last accepted click; otherwise it
 * records the time and runs the action.
 */
package app.util

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(private var debounceMillis: Int, private val clickAction: (View) -> Unit) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < debounceMillis) {
            return  // Ignore the click event
        }
        lastClickTime = SystemClock.elapsedRealtime()
        clickAction(v)
    }
}
