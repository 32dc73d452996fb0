/*
 * Draws a drawable as a horizontal divider below each visible RecyclerView item and one more
 * divider above the item at adapter position 0. getItemOffsets reserves the drawable's intrinsic
 * height as that space, and onDraw paints into it, clipped to the padding when clipToPadding is
 * set.
 */
package app.ui.divider

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class DividerItemDecoration(val drawable: Drawable, val overlapTop: Boolean = true) : RecyclerView.ItemDecoration() {

    /**
     * Reused for every child in onDraw, so no Rect is allocated per item.
     */
    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divH = drawable.intrinsicHeight
        // Only adapter position 0 gets space on top. For example, with a 2 px drawable the first
        // item is pushed down 2 px, and every item gets 2 px below it.
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) divH else 0
        outRect.bottom = divH
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The clip is set inside save and restore, so drawing done on the canvas afterwards is not
        // limited to the padding area.
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        var i = 0
        // The do-while loop runs only when at least one child is attached.
        if (childCount > 0) {
            do {
                val child = parent.getChildAt(i++)
                val position = parent.getChildAdapterPosition(child)
                parent.getDecoratedBoundsWithMargins(child, bounds)

                // the first item also gets a divider above it
                if (position == 0) {
                    // With overlapTop set, the divider spans from the item's decorated top down by
                    // the drawable height, for example 100 to 102 for a 2 px drawable.
                    val top = bounds.top + drawable.intrinsicHeight
                    val bottom =
                            if (overlapTop) bounds.top
                            else bounds.top + drawable.intrinsicHeight
                    drawable.setBounds(left, bottom, right, top)
                    drawable.draw(canvas)
                }

                // Adding translationY keeps the divider with its item while the item is animated.
                // The divider fills the last intrinsicHeight pixels of the decorated bounds, for
                // example 298 to 300 for a bottom at 300 and a 2 px drawable.
                val bottom = bounds.bottom + child.translationY.roundToInt()
                val top = bottom - drawable.intrinsicHeight
                drawable.setBounds(left, top, right, bottom)
                drawable.draw(canvas)
            } while (i < childCount)
        }
        canvas.restore()
    }
}
