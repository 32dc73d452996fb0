/*
 * Captures a view's id and layout params, which must already exist, along with mutable slots for a
 * replacement view and the view's parent position.
 */
package ui.shimmer

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes

class ViewSnapshot(val sourceView: View) {
    val sourceLayoutParams: ViewGroup.LayoutParams = sourceView.layoutParams
    var currentView: View = sourceView
    @field:IdRes
    val sourceViewId: Int = sourceView.id
    var targetView: View? = null
    var sourceParentView: ViewGroup? = null
    var sourceViewIndexInParent: Int = 0
}
