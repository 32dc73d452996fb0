/*
 * Serves skeletonCount placeholder rows, each inflated from a layout resource and, when shimmer is
 * on, wrapped in a frame that starts shimmering on bind. With a non-empty itemCounts array, row
 * types cycle through its entries, and each entry is itself the layout resource.
 */
package ui.shimmer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout

class ShimmerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var skeletonCount: Int = 0
    @LayoutRes
    var itemLayoutRes: Int = 0
    var itemCounts: IntArray? = null
    var shimmerEnabled: Boolean = false

    private val hasItemCounts: Boolean
        get() = itemCounts != null && itemCounts!!.isNotEmpty()

    override fun getItemViewType(position: Int): Int {
        return if (hasItemCounts) {
            // The type is the layout id at the position modulo the array size; with entries [A,
            // B], position 3 gets B. Without entries the type is 0 and itemLayoutRes is used.
            if (hasItemCounts) itemCounts!![position % itemCounts!!.size] else itemLayoutRes
        } else 0


    }

    override fun getItemCount(): Int {
        return skeletonCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (shimmerEnabled) {
            (holder.itemView as ShimmerFrameLayout).startShimmer()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (hasItemCounts) {
            // Here the view type is a layout id, so it replaces itemLayoutRes before inflating.
            itemLayoutRes = viewType
        }
        return if (shimmerEnabled) {
            ShimmerViewHolder(layoutInflater, parent, itemLayoutRes)
        } else {
            val itemView = layoutInflater.inflate(itemLayoutRes, parent, false)
            ShimmerAdapter.PlainViewHolder(itemView)
        }
    }

    internal class PlainViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
