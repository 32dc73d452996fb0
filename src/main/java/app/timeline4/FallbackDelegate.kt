/*
 * Catch-all delegate that accepts every position and shows a placeholder card titled with the
 * entry's runtime class name, with a fixed subtitle and no images.
 */
package app.timeline4

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import app.cards.decor.CardViewHolder
import com.lorriro.feature.card.CardRatio
import com.lorriro.feature.card.TextSize

class FallbackDelegate : AdapterDelegate<List<DefaultTimelineEntry>>() {

    /**
     * Returns true for any entry and position, so this delegate matches whatever it is asked
     * about.
     */
    override fun isForViewType(items: List<DefaultTimelineEntry>, position: Int): Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return CardViewHolder.create(parent, CardRatio.WIDE, TextSize.BODY, false)
    }

    override fun onBindViewHolder(items: List<DefaultTimelineEntry>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as CardViewHolder).bind(
                title = (items as List<*>)[position]!!::class.java.simpleName,
                subTitle = "Unimplemented yet",
                images = emptyList(),
                label = null)
    }

}
