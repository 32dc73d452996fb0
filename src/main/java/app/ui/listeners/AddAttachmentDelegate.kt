package app.ui.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.challenge2.DispatchingClickListener
import app.ui.listeners.Attachment2.AddAttachmentButton
import binding.ItemCreatePostAddAttachmentBinding
import com.allianz.wellness.R

class AddAttachmentDelegate constructor(

    val listener: AttachmentListener

) : jb.b_2<List<Attachment2>>() {

    /**
     * Claims only the row holding the AddAttachmentButton object.
     */
    override fun a(items: List<Attachment2>, position: Int): Boolean {
        return items[position] == AddAttachmentButton
    }

    override fun b(
        items: List<Attachment2>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // This cast holds because c() builds only AddAttachmentHolder for this delegate.
        holder as AddAttachmentHolder
        holder.binding.addAttachment.setOnClickListener(
            DispatchingClickListener(this)
        )
    }


    override fun c(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_create_post_add_attachment, parent, false
        )
        // Look up the required child view of the inflated layout by hand
        val addAttachment = e.d_2.h(view, R.id.addAttachment) as ImageButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.addAttachment)
            )
        // The layout root is cast to LinearLayout, so the layout's root must stay a LinearLayout.
        return AddAttachmentHolder(
            ItemCreatePostAddAttachmentBinding(view as LinearLayout, addAttachment)
        )
    }

    class AddAttachmentHolder(val binding: ItemCreatePostAddAttachmentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val ZERO = 0
        }
    }
}
