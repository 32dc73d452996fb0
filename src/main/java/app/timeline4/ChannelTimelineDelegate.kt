/*
 * Renders timeline entries in the channel category as cards and turns taps on them into Article
 * objects. isForViewType selects the rows, onCreateViewHolder builds either a wide card or a large
 * card, and onBindViewHolder fills the card from the entry's channel content. Each bind also feeds
 * a throttled click stream into the shared clicks subject, which other code subscribes to.
 */
package app.timeline4

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cards.decor.CardViewHolder
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.jakewharton.rxbinding2.view.RxView
import com.lorriro.feature.card.CardRatio
import com.lorriro.feature.card.TextSize
import com.lorriro.rest.model.articles.Article
import com.lorriro.rest.model.timeline.Category
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ChannelTimelineDelegate(val wide: Boolean = false) : AdapterDelegate<List<DefaultTimelineEntry>>() {

    /**
     * Shared by every bound row; as a PublishSubject it passes on only the clicks emitted after a
     * subscriber attaches.
     */
    val clicks = PublishSubject.create<Article>()

    override fun isForViewType(items: List<DefaultTimelineEntry>, position: Int): Boolean =
            Category.CHANNEL.value == ((items as List<*>)[position] as DefaultTimelineEntry).category

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The wide flag picks a WIDE-ratio card with title-sized text; otherwise the large card
        // layout is used.
        return if (wide) CardViewHolder.create(parent, CardRatio.WIDE, TextSize.TITLE, true, 2)
        else CardViewHolder.createLarge(parent)
    }

    override fun onBindViewHolder(items: List<DefaultTimelineEntry>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val timeline = (items as List<*>)[position] as DefaultTimelineEntry

        // Each bind subscribes a new click stream on the item view; throttleFirst passes the first
        // tap and drops further taps within 300 ms, so a quick double tap yields one Article.
        RxView.clicks(holder.itemView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .map {
                    // Only id, title and source (the page a click opens) are copied; the rest of the Article keeps its defaults.
                    Article(id = timeline.channelData.content.id,
                            source = timeline.channelData.content.source,
                            title = timeline.channelData.content.title)
                }
                .subscribe(clicks)

        val itemHolder = holder as CardViewHolder
        itemHolder.bind(
                title = timeline.channelData.content.title,
                subTitle = null,
                images = timeline.channelData.content.image,
                label = null)
    }

}
