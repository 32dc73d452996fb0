/*
 * Album list adapter whose view holder binds each item, flags it when j() equals selectedPosition,
 * and fills a label by formatting item.a into builder.G.
 */
package app.gallery

import app.imagepicker.e_2
import android.view.ViewGroup
import com.allianz.wellness.R
import gun0912.tedimagepicker.base.BaseRecyclerViewAdapter
import gun0912.tedimagepicker.builder.TedImagePickerBaseBuilder
import java.text.DecimalFormat

class AlbumAdapter(private val builder: TedImagePickerBaseBuilder<*>) : BaseRecyclerViewAdapter() {
    /**
     * Defaults to 0; each bind in B compares j() against it.
     */
    var selectedPosition = 0

    override fun v(group: ViewGroup, viewType: BaseRecyclerViewAdapter.ViewType): e_2 {
        return AlbumViewHolder(group)
    }

    inner class AlbumViewHolder(group: ViewGroup) :
        e_2(group, R.layout.item_album) {
        override fun B(o: Any) {
            val item = o as fk.a_2
            val binding = t as ek.e_2
            binding.n(item)
            binding.o(j() == selectedPosition)
            binding.p(
                String.format(
                    builder.G,
                    DecimalFormat("#,###").format(item.a)
                )
            )
        }

        override fun C() {
            g3.c_2.f(itemView).m((t as ek.e_2).m)
        }
    }
}
