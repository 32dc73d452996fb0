/*
 * Media grid adapter with a camera cell and media cells whose checked state comes from
 * selectedUris. builder.k decides whether 1 or 0 is passed to the base class. Clicking a media
 * cell's n view opens TedImageZoomActivity with a scene transition and the item's b as the
 * EXTRA_URI extra. indexOfUri and refreshSelection map the selected URIs back to adapter indices.
 */
package app.gallery

import app.imagepicker.e_2
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.allianz.wellness.R
import ek.g_2
import ek.i_2
import fk.b_2
import gun0912.tedimagepicker.builder.TedImagePickerBaseBuilder
import gun0912.tedimagepicker.builder.type.MediaType
import gun0912.tedimagepicker.zoom.TedImageZoomActivity
import java.util.ArrayList

class GalleryAdapter(
        private val activity: Activity,
        private val builder: TedImagePickerBaseBuilder<*>
) : ak.c_2<b_2>(if (builder.k) 1 else 0) {

    /**
     * Order matters: the number shown on a selected item is its index in this list plus one.
     */
    val selectedUris = ArrayList<Uri>()
    var cameraClickListener: (() -> Unit)? = null

    inner class CameraViewHolder(group: ViewGroup) :
        a_2<g_2>(group, R.layout.item_gallery_camera) {
        init {
            (t as g_2).m.setImageResource(builder.j)
            itemView.setBackgroundResource(builder.i)
        }
    }

    inner class MediaViewHolder(group: ViewGroup) :
        e_2(group, R.layout.item_gallery_media) {
        init {
            val binding = t as i_2
            binding.p(builder.g)
            binding.n.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                   // Clicks are ignored when j() returns -1; otherwise the item at that index is
                   // fetched through u.
                   j().takeIf { it != -1 }?.let {
                       val item = u(it) as b_2
                       val option = ActivityOptions.makeSceneTransitionAnimation(
                           activity,
                           (t as i_2).m,
                           item.b.toString()
                       ).toBundle()
                       val intent = Intent(activity, TedImageZoomActivity::class.java)
                       intent.putExtra("EXTRA_URI", item.b)
                       activity.startActivity(intent, option)
                   }
                }

            })
            binding.r(false)
        }

        override fun B(o: Any) {
            val item = o as b_2

            val binding = t as i_2
            binding.o(item)
            binding.n(selectedUris.contains(item.b))

            // When binding.p holds, q gets a 1-based count, so the third URI in selectedUris shows
            // 3.
            if (binding.p) {
                binding.q(selectedUris.indexOf(item.b) + 1)
            }

            // r is true only when binding.p is false, builder.h is MediaType.IMAGE and builder.E
            // is set.
            binding.r(!binding.p && builder.h == MediaType.IMAGE && builder.E)
        }

        override fun C() {
            // Returns early for a destroyed activity so no load is started against it.
            if (activity.isDestroyed) return
            activity.let { g3.c_2.b(it).k.e(it).m((t as i_2).m) }
        }

    }

    fun indexOfUri(uri: Uri): Int {
        // indexOfFirst returns -1 when no item in c has b equal to uri, so the result is then f -
        // 1.
        c.indexOfFirst { media ->
            media.b == uri
        }.let {
            return it + f
        }
    }

    fun refreshSelection() {
        // Calls h for the index of each selected URI, in selection order.
        selectedUris.forEach {
            h(indexOfUri(it))
        }
    }

}
