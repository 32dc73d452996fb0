/*
 * Adapter delegate for the home list's PelteRioItem row. It inflates item_home_keep_moving and
 * binds no data. Each time the row is attached to the window, it starts an endless
 * counter-clockwise rotation on the row's sync icon.
 */
package home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.allianz.wellness.R

class PelteRioAdapter : AdapterDelegate<List<HomeItem>>() {
    /**
     * Matches the PelteRioItem object by identity. The cast throws if items is not a
     * List<HomeItem>.
     */
    override fun isForViewType(items: List<HomeItem>, position: Int): Boolean =
        (items as List<HomeItem>)[position] == HomeItem.PelteRioItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_home_keep_moving, parent, false)
        return PelteRioViewHolder(view)
    }

    /**
     * Binding does nothing, so the row's content comes entirely from its layout.
     */
    override fun onBindViewHolder(
        items: List<HomeItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
    }

    /**
     * The animation is loaded and started anew on every attach, so a row scrolled back into view
     * spins again. The layout must contain syncIcon, or the call on the missing view throws.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // start rotation on sync icon
        holder.itemView.findViewById<ImageView>(R.id.syncIcon).run {
            startAnimation(
                AnimationUtils.loadAnimation(
                    holder.itemView.context,
                    R.anim.rotate_counter_clockwise_indefinitely
                )
            )
        }
    }

    class PelteRioViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
