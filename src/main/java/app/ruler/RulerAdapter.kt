/*
 * Supplies an effectively endless RecyclerView of ruler tick images. Each position gets a major,
 * minor or plain segment drawable chosen from its index. The item count is Int.MAX_VALUE, so
 * scrolling practically never reaches an end.
 */
package app.ruler

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ItemRulerElementBinding

class RulerAdapter: RecyclerView.Adapter<RulerAdapter.RulerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RulerViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_ruler_element, parent, false)
                ?: throw NullPointerException("rootView")
        // The inflated layout's root must be an ImageView; any other root throws
        // ClassCastException.
        val binding = ItemRulerElementBinding.bind(rootView as ImageView)
        return RulerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RulerViewHolder, position: Int) {
        when {
            // The 50 check must come first because every multiple of 50 is also a multiple of 10.
            // Position 100 gets a major segment, 30 a minor one, and 31 a plain one.
            position % 50 == 0 -> holder.binding.image.setImageResource(R.drawable.ic_ruler_segment_major)
            position % 10 == 0 -> holder.binding.image.setImageResource(R.drawable.ic_ruler_segment_minor)
            else -> holder.binding.image.setImageResource(R.drawable.ic_ruler_segment_white)
        }
    }

    override fun getItemCount(): Int = Integer.MAX_VALUE

    inner class RulerViewHolder(val binding: ItemRulerElementBinding) : RecyclerView.ViewHolder(binding.root)
}
