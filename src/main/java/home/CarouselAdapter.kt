/*
 * Adapter delegate for the home list's carousel row. It claims positions holding
 * HomeItem.CarouselItem, inflates item_home_carousel into a plain holder, and binds no data, so
 * the row shows only what its layout contains.
 */
package home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.allianz.wellness.R

class CarouselAdapter : AdapterDelegate<List<HomeItem>>() {
    /**
     * CarouselItem is an object, so equality here means identity with that single instance.
     */
    override fun isForViewType(items: List<HomeItem>, position: Int): Boolean =
        (items as List<HomeItem>)[position] == HomeItem.CarouselItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_home_carousel, parent, false)
        return CarouselViewHolder(view)
    }

    /**
     * Binding does nothing, so a recycled holder keeps whatever state its views already had.
     */
    override fun onBindViewHolder(
        items: List<HomeItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
    }

    class CarouselViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
