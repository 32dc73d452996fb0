/*
 * Adds space below, and draws a divider for, the adapter positions the adapter marks through
 * ItemDividerFilter. An adapter that does not implement that interface gets neither.
 */
package app.cards.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R

class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider = ContextCompat.getDrawable(context, R.drawable.divider_action_plans)

    /**
     * Reserves twice the child's bottom margin below divided items; for example, a bottomMargin of
     * 8px gives an offset of 16px. Views without an adapter position (NO_POSITION) and children
     * without RecyclerView layout params get no offset.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val adapter = parent.getAdapter() as? ItemDividerFilter
        if (adapter?.shouldDivide(position) == true) {
            val layoutParams = view.layoutParams as? RecyclerView.LayoutParams ?: return
            outRect.bottom = layoutParams.bottomMargin * 2
        }
    }

    /**
     * Draws over the children at most once per pass. Only the first visible child whose position
     * divides gets the divider. It runs full width, starts twice that child's bottom margin below
     * it and is as tall as the drawable's intrinsic height.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val right = parent.width
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val adapter = parent.getAdapter() as? ItemDividerFilter
            if (adapter?.shouldDivide(position) == true) {
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                val top = child.bottom + layoutParams.bottomMargin * 2
                val bottom = top + divider.intrinsicHeight
                divider.setBounds(0, top, right, bottom)
                divider.draw(c)
                break
            }
        }
    }
}
