/*
 * Shows a static header row, inflated from item_header_timeline, for each EmptyTimelineEntry in
 * the timeline list. The row carries no per-item data, so binding does nothing.
 */
package app.timeline4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import app.timeline3.EmptyTimelineEntry
import com.allianz.wellness.R

class HeaderDelegate : AdapterDelegate<List<DefaultTimelineEntry>>() {

    /**
     * Widening to List<*> lets the element be tested as an arbitrary object against
     * EmptyTimelineEntry.
     */
    override fun isForViewType(items: List<DefaultTimelineEntry>, position: Int): Boolean =
            (items as List<*>)[position] is EmptyTimelineEntry

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header_timeline, parent, false)
        return HeaderViewHolder(view)
    }

    /**
     * Left empty because the header layout has no per-item content to fill.
     */
    override fun onBindViewHolder(items: List<DefaultTimelineEntry>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    }

    private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
