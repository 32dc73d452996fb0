/*
 * Predicate that lets items through only while the scroller view is not selected.
 */
package app.imagepicker

import gun0912.tedimagepicker.base.FastScroller

internal class ScrollerVisibleFilter<T>(private val scroller: FastScroller) :
    mk.h_2<T> {
    override fun e(t: T): Boolean {
        return scroller.binding.viewScroller.isSelected.not()
    }

}
