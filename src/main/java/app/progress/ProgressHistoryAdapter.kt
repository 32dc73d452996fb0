/*
 * Shows progress history as a flat list in which a container with a non-empty header becomes a
 * date header row and every other container becomes a data-point row. View type 0 means header and
 * 1 means data point, and getItemViewType, onCreateViewHolder and onBindViewHolder must agree on
 * these numbers. Rows read from items by position.
 */
package app.progress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseRecyclerAdapter
import app.recycler.BaseViewHolder
import com.allianz.wellness.R
import com.allianz.wellness.databinding.RecycleritemInfoRedesignBinding
import header.HeaderViewHolder
import progress.ProgressHistoryViewHolder

class ProgressHistoryAdapter(val listener: ProgressHistoryViewHolder.DataPointListener, val title: String) : BaseRecyclerAdapter() {

    var items = ArrayList<ProgressHistoryContainer>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item: ProgressHistoryContainer = items[position]

        // Only the header string decides the type, so a header container also carries a data
        // point, but only its header is bound.
        return if (item.header.isNotEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BaseViewHolder<*>
        // When an item animator is set, each bind animates the row using its adapter position.
        itemAnimator?.animate(viewHolder.itemView, position)
        when (getItemViewType(position)) {
            0 -> (viewHolder as HeaderViewHolder).bind(items[position].header)
            1 -> (viewHolder as ProgressHistoryViewHolder).bind(items[position].progressHistoryDataPoints)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val v: View = LayoutInflater.from(parent.context).inflate(R.layout.view_list_header, parent, false)

                return HeaderViewHolder(v)
            }
            1 -> {
                val binding = RecycleritemInfoRedesignBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                return ProgressHistoryViewHolder(binding, listener, title)
            }
        }

        // Any other view type falls back to a data-point row rather than failing.
        val binding = RecycleritemInfoRedesignBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ProgressHistoryViewHolder(binding, listener, title)
    }
}
