/*
 * Adapter delegate for the home list's rewards row. It inflates item_home_rewards and sends each
 * tap on the headline action into a shared click stream.
 */
package home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.allianz.wellness.R
import io.reactivex.subjects.PublishSubject

class RewardsAdapter : AdapterDelegate<List<HomeItem>>() {
    /**
     * A PublishSubject emits one new Any per tap only to current subscribers. Taps made before
     * subscribing are not replayed.
     */
    val clicks: PublishSubject<Any> = PublishSubject.create<Any>()

    override fun isForViewType(items: List<HomeItem>, position: Int): Boolean =
        (items as List<HomeItem>)[position] == HomeItem.RewardsItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_home_rewards, parent, false)
        return RewardsViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<HomeItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Each bind replaces the earlier listener, so repeated binds on a recycled holder do not
        // stack emissions.
        holder.itemView.findViewById<ImageView>(R.id.headlineAction)
            .setOnClickListener { clicks.onNext(Any()) }
    }

    class RewardsViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
