package app.timeline4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.timeline3.EmptyTimelineEntry
import com.allianz.wellness.R

class HeaderDelegate : jb.b_2() {

    /**
     * Claims only EmptyTimelineEntry items at this position.
     */
    override fun a(items: Any, position: Int): Boolean =
            (items as List<*>)[position] is EmptyTimelineEntry

    override fun c(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header_timeline, parent, false)
        return HeaderViewHolder(view)
    }

    /**
     * The header holder has no per-item state, so binding does nothing.
     */
    override fun b(items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    }

    private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
