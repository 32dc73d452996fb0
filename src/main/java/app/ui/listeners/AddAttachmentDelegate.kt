/*
 * Draws the single add-attachment row of a delegated RecyclerView adapter. isForViewType claims a
 * position only when its item is the AddAttachmentButton object. onCreateViewHolder inflates the
 * row and fails fast if its button is absent. onBindViewHolder routes taps on that button to the
 * listener's onAddAttachmentClick.
 */
package app.ui.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.Attachment2.AddAttachmentButton
import com.allianz.wellness.databinding.ItemCreatePostAddAttachmentBinding
import com.allianz.wellness.R

class AddAttachmentDelegate constructor(

    val listener: AttachmentListener

) : com.hannesdorfmann.adapterdelegates4.AdapterDelegate<List<Attachment2>>() {

    override fun isForViewType(items: List<Attachment2>, position: Int): Boolean {
        // AddAttachmentButton is an object, so only that one instance matches; image rows are left
        // to the other delegate.
        return items[position] == AddAttachmentButton
    }

    override fun onBindViewHolder(
        items: List<Attachment2>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The cast throws ClassCastException for a holder of another type; the adapter gives this
        // delegate only the holders its own onCreateViewHolder made.
        holder as AddAttachmentHolder
        // The listener is set again on every bind, so a reused holder still reports to this
        // delegate's listener.
        holder.binding.addAttachment.setOnClickListener(
            { listener.onAddAttachmentClick() }
        )
    }


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_create_post_add_attachment, parent, false
        )
        // Look up the required child view of the inflated layout by hand
        val addAttachment = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, R.id.addAttachment) as ImageButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.addAttachment)
            )
        // This is reached only after the lookup above; a layout without addAttachment has already
        // thrown NullPointerException naming that resource.
        return AddAttachmentHolder(
            ItemCreatePostAddAttachmentBinding.bind(view)
        )
    }

    /**
     * The holder keeps the binding so onBindViewHolder can reach the addAttachment button.
     */
    class AddAttachmentHolder(val binding: ItemCreatePostAddAttachmentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val ZERO = 0
        }
    }
}
