package app.gallery

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Item Decorator for Grid Spacing
 *
 * @param spanCount Number of columns in the grid
 * @param spacing Value that you want to set to Elements Spacing in a grid
 * @param includeEdge It is used to add spacing from left, top, right and bottom of each items
 */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge:Boolean = false) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Get current item index
        val position = parent.getChildAdapterPosition(view)
        // A negative position gets zero offsets on every side.
        if (position >= 0) {

            val column = position % spanCount

            if (includeEdge) {
                // Example with spanCount 3, spacing 12: the columns get left/right of 12/4, 8/8
                // and 4/12. That gives 12 between columns and 12 at both edges.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                // top edge
                if (position < spanCount) {
                    outRect.top = spacing
                }

                // item bottom
                outRect.bottom = spacing
            } else {
                // Same example without edges: the columns get 0/8, 4/4 and 8/0. That keeps the 12
                // between columns with none at the edges.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount

                // item top
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        } else {
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
            outRect.bottom = 0
        }
    }
}
