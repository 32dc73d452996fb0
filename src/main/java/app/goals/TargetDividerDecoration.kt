/*
 * Draws dividers along the top of the leading selectable items, as decided by an adapter
 * implementing TargetSelectionFilter.
 */
package app.goals

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R

class TargetDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider = ContextCompat.getDrawable(context, R.drawable.divider_action_plans)

    /**
     * Drawn before the children, so they paint over it. Visible children are walked in order, and
     * the walk stops at the first one that is not selectable. Only an unbroken run from the first
     * visible child gets dividers, and an adapter without the interface draws none.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val right = parent.width
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val adapter = parent.adapter as? TargetSelectionFilter
            if (adapter?.isSelectable(position) == true) {
                val top = child.top
                val bottom = top + divider.intrinsicHeight
                divider.setBounds(0, top, right, bottom)
                divider.draw(canvas)
            } else {
                break
            }
        }
    }
}
