/*
 * Pairs a RecyclerView and its real adapter with a ShimmerAdapter configured from the Builder, by
 * default ten rows of layout_default_item_skeleton. The skeleton always has shimmer on and no
 * itemCounts, so every placeholder row uses the single layout.
 */
package ui.shimmer

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R

class ShimmerRecycler internal constructor(builder: Builder) {
    val recyclerView: RecyclerView
    var actualAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    val skeletonAdapter: ShimmerAdapter = ShimmerAdapter()
    val frozen: Boolean

    init {
        recyclerView = builder.recyclerView
        actualAdapter = builder.adapter
        // frozen is fixed at true for every instance.
        frozen = true
        skeletonAdapter.skeletonCount = builder.itemCount
        skeletonAdapter.itemLayoutRes = builder.layoutRes
        skeletonAdapter.itemCounts = null
        skeletonAdapter.shimmerEnabled = true
    }

    class Builder(view: RecyclerView) {
        internal var recyclerView: RecyclerView = view
        internal var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
        internal var itemCount: Int = 10
        @LayoutRes
        internal var layoutRes: Int = R.layout.layout_default_item_skeleton
    }
}
