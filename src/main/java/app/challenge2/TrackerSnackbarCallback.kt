/*
 * Keeps the challenge screen's content clear of the snackbar. When the snackbar is shown, the root
 * FrameLayout gets bottom padding equal to the height of fragment.noTrackerSnackBar's view, and
 * dismissal sets that padding back to 0.
 */
package app.challenge2

import android.widget.FrameLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.lorriro.feature.challenge.detail.ChallengeFragment

class TrackerSnackbarCallback(private val fragment: ChallengeFragment) : BaseTransientBottomBar.BaseCallback<Snackbar>() {

    override fun onShown(sb: Snackbar?) {
        adjustPadding(true)
    }

    override fun onDismissed(sb: Snackbar?, event: Int) {
        adjustPadding(false)
    }

    private fun adjustPadding(add: Boolean) {
        val bottom = when {
            add -> fragment.noTrackerSnackBar.view.height
            else -> 0
        }
        (fragment.binding?.root as? FrameLayout)?.setPadding(0, 0, 0, bottom)
    }
}
