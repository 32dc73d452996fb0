/*
 * Hides the fast scroller's bubble view when its animation either ends or is cancelled. Either way
 * the bubble ends up invisible, so an animation cut short does not leave it partly shown.
 */
package app.imagepicker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import gun0912.tedimagepicker.base.FastScroller

internal class BubbleHideAnimatorListener(private val scroller: FastScroller) :
    AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        scroller.binding.viewBubble.visibility = View.INVISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        scroller.binding.viewBubble.visibility = View.INVISIBLE
    }
}
