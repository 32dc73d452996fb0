package app.timeline4

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cards.decor.CardViewHolder
import com.lorriro.feature.card.CardRatio
import com.lorriro.feature.card.TextSize

class FallbackDelegate : jb.b_2() {

    /**
     * Accepts every item type.
     */
    override fun a(items: Any, position: Int): Boolean = true

    override fun c(parent: ViewGroup): RecyclerView.ViewHolder {
        return CardViewHolder.create(parent, CardRatio.WIDE, TextSize.BODY, false)
    }

    /**
     * Titles the card with the item's class name; a null item throws on !!.
     */
    override fun b(items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as CardViewHolder).bind(
                title = (items as List<*>)[position]!!::class.java.simpleName,
                subtitle = "Unimplemented yet",
                image = emptyList(),
                progress = null)
    }

}
