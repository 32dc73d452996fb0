/*
 * Generic adapter base whose holder factory picks a header or an item holder by view type;
 * HeaderViewHolder is a holder whose bind does nothing.
 */
package app.imagepicker

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.gallery.GalleryAdapter
import gun0912.tedimagepicker.base.BaseRecyclerViewAdapter

abstract class ItemAdapter<D>(val layoutRes: Int) : BaseRecyclerViewAdapter<D, BaseViewHolder<out ViewDataBinding, D>>(layoutRes) {
    /**
     * Both branches cast this to GalleryAdapter, so any other subclass throws ClassCastException
     * when holders are created.
     */
    override fun v(parent: ViewGroup, viewType: ViewType): BaseViewHolder<*, D> {
        return when (viewType) {
            ViewType.HEADER -> (this as GalleryAdapter)
                .HeaderViewHolder(parent)
            ViewType.ITEM -> (this as GalleryAdapter)
                .ItemViewHolder(parent)
        }
    }

    inner class HeaderViewHolder<B: ViewDataBinding>(parent: ViewGroup, layoutRes: Int): BaseViewHolder<B, D>(parent, layoutRes) {
        override fun bind(item: D?) {

        }
    }
}
