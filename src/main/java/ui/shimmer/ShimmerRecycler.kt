package ui.shimmer

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R

class ShimmerRecycler private constructor(builder: Builder) {
    val recyclerView: RecyclerView
    var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    val shimmerConfig: ShimmerAdapter = ShimmerAdapter()
    val shimmerEnabled: Boolean

    /**
     * Both shimmer flags are always true and itemCounts is cleared, so the adapter inflates the
     * single itemLayoutRes for every skeleton row.
     */
    init {
        recyclerView = builder.recyclerView
        adapter = builder.adapter
        shimmerEnabled = true
        shimmerConfig.skeletonCount = builder.itemCount
        shimmerConfig.itemLayoutRes = builder.itemLayoutRes
        shimmerConfig.itemCounts = null
        shimmerConfig.shimmerEnabled = true
    }

    class Builder(view: RecyclerView) {
        internal var recyclerView: RecyclerView = view
        internal var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
        /**
         * By default there are ten skeleton rows using the default skeleton item layout.
         */
        internal var itemCount: Int = 10
        @LayoutRes
        internal var itemLayoutRes: Int = R.layout.layout_default_item_skeleton
    }
}
