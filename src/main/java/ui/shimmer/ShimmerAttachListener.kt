package ui.shimmer

import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Ties the layout's startShimmer() and stopShimmer() calls to the view attaching to and detaching from its window.
 */
internal class ShimmerAttachListener(private val layout: ShimmerFrameLayout) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        layout.startShimmer()
    }

    override fun onViewDetachedFromWindow(view: View) {
        layout.stopShimmer()
    }
}
