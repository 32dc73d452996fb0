/*
 * Adapter for a row of selected media URIs: each holder binds its Uri and reports clicks on its m
 * view through onItemClickListener.
 */
package app.gallery

import app.imagepicker.e_2
import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import ek.k_2
import gun0912.tedimagepicker.base.BaseRecyclerViewAdapter

class SelectedMediaAdapter : BaseRecyclerViewAdapter() {

    /**
     * Null by default, in which case clicks do nothing.
     */
    var onItemClickListener: ((Uri) -> Unit)? = null

    override fun k(view: RecyclerView) {
        view.layoutManager
    }

    override fun v(group: ViewGroup, viewType: BaseRecyclerViewAdapter.ViewType): e_2 {
        return SelectedMediaViewHolder(group)
    }

    inner class SelectedMediaViewHolder(group: ViewGroup) : e_2(group, R.layout.item_selected_media) {

        init {
            (t as k_2).m.setOnClickListener {
                // Clicks are ignored when j() returns -1; otherwise the Uri at that index is
                // fetched through u.
                j().takeIf { it != -1 }?.let {
                    val uri = u(it) as Uri
                    onItemClickListener?.invoke(uri)
                }
            }
        }

        override fun B(o: Any){
            val item = o as Uri
            val position = j()
            val binding = t as k_2
            binding.n(item)
        }

        override fun C() {
            // The destroyed check applies only when the view's context is an Activity; any other
            // context goes straight to the call below.
            if (itemView.context is Activity) {
                val context = itemView.context as Activity
                if (context.isDestroyed) return
            }
            g3.c_2.f(itemView).m((t as k_2).n)
        }
    }
}
