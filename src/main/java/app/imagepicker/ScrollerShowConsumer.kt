/*
 * For each received value, slides the fast scroller's view right by its own width over 400 ms,
 * then hides it through ScrollerHideAnimatorListener. It returns early when the view is already
 * invisible, so the hide is not started again.
 */
package app.imagepicker

import android.animation.ObjectAnimator
import android.view.View
import gun0912.tedimagepicker.base.FastScroller

internal class ScrollerShowConsumer<T>(private val scroller: FastScroller) :
    mk.e_2<T> {
    override fun accept(t: T) {
        val binding = scroller.binding
        val viewScroller = binding.viewScroller
        if (viewScroller.visibility == View.INVISIBLE) {
            return
        }
        val animator =
            ObjectAnimator.ofFloat(viewScroller, "translationX", 0f, viewScroller.width.toFloat())
        animator.addListener(ScrollerHideAnimatorListener(scroller))
        animator.duration = 400
        animator.start()
    }
}
