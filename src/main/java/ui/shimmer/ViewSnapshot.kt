package ui.shimmer

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes

class ViewSnapshot(val sourceView: View) {
    /**
     * Captured once at construction, so later changes to the source view's params or id are not
     * seen here.
     */
    val layoutParams: ViewGroup.LayoutParams = sourceView.layoutParams
    var currentView: View = sourceView
    @field:IdRes
    val sourceId: Int = sourceView.id
    var targetView: View? = null
    var parent: ViewGroup? = null
    var index: Int = 0
}
