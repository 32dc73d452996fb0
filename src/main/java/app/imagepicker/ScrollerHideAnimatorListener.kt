/*
 * Hides the fast scroller's view and sets scroller.k to null when its animation ends or is
 * cancelled. Both outcomes therefore leave the scroller in the same state.
 */
package app.imagepicker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import gun0912.tedimagepicker.base.FastScroller

internal class ScrollerHideAnimatorListener(private val scroller: FastScroller) :
    AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        scroller.binding.viewScroller.visibility = View.INVISIBLE
        scroller.k = null
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        scroller.binding.viewScroller.visibility = View.INVISIBLE
        scroller.k = null
    }
}
