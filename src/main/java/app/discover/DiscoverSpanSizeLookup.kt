/*
 * Gives each grid position its span count: items of fragment.topicsAdapter with view type 1 use
 * the labels span integer from resources, and every other type uses the cards span integer.
 */
package app.discover

import androidx.recyclerview.widget.GridLayoutManager
import com.allianz.wellness.R
import com.lorriro.ui.discover.DiscoverFragment

class DiscoverSpanSizeLookup(private val fragment: DiscoverFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val isHeader = fragment.topicsAdapter.getItemViewType(position) == 1
        return when {
            isHeader -> fragment.resources.getInteger(R.integer.library_labels_list_span_cards)
            else -> fragment.resources.getInteger(R.integer.library_list_span_cards)
        }
    }
}
