/*
 * Draws a divider line under list rows and reserves a gap the divider's height below factor rows
 * only. getItemOffsets sets the gaps, and onDraw paints the drawable across the list's inner width
 * at each attached child's bottom edge.
 */
package app.assessment

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.allianz.wellness.R

class SimpleDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    val divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.simple_divider);

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // If the drawable did not load, no offsets are set, and onDraw draws nothing.
        divider?.let { drawable ->
            parent.getChildViewHolder(view).run {

                if (this is FactorHolder) {
                    outRect.set(0, 0, 0, drawable.intrinsicHeight)
                } else {
                    outRect.set(0, 0, 0, 0)
                }
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        divider ?: return;

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        for (i in 0..parent.childCount - 1) {
            val view = parent.getChildAt(i)
            val lp = view.layoutParams as RecyclerView.LayoutParams

            // For example, a child whose bottom is 300, with a bottom margin of 8 and a 2-pixel
            // divider, gets bounds from 308 to 310.
            val top = view.bottom + lp.bottomMargin
            val bottom = top + divider.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }


    }
}
