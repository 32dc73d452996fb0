/*
 * Draws the picked-image rows of the attachment list. It claims each ImageAttachment position and
 * inflates the row only after finding its three required child views. On bind it loads the image
 * file, applies the stored rotation and wires image taps to onAttachmentClick. It also wires the
 * delete button to onAttachmentDelete.
 */
package app.ui.listeners

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.Attachment2.ImageAttachment as Image
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ItemCreatePostImageAttachmentBinding as FeatureFlagItemBinding
import java.io.File

class ImageAttachmentDelegate constructor(

    val listener: AttachmentListener

) : com.hannesdorfmann.adapterdelegates4.AdapterDelegate<List<Attachment2>>() {

    override fun isForViewType(items: List<Attachment2>, position: Int): Boolean {
        // This is a type check, so every ImageAttachment matches and the marker never does.
        return items[position] is Image
    }

    override fun onBindViewHolder(
        items: List<Attachment2>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The click handlers report this captured item, not a position looked up when the tap
        // happens.
        val item = items[position] as Image
        holder as ImageAttachmentHolder
        holder.binding.viewImage.setOnClickListener {
            listener.onAttachmentClick(item)
        }
        holder.binding.btnDelete.setOnClickListener {
            listener.onAttachmentDelete(item)
        }
        // The image is loaded from a file URI built from filePath.
        holder.binding.viewImage.setImageURI(Uri.fromFile(File(item.filePath)))
        // The rotation is set on every bind, so a zero orientation clears a recycled holder's angle.
        holder.binding.viewImage.rotation = item.orientation
    }


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_create_post_image_attachment, parent, false
        )
        // Id of the first required child view that is missing
        var missingId = R.id.btnDelete
        // The lookups run in layout order. missingId moves to the next id before each check, so
        // the error names the first absent view.
        val btnDelete = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, R.id.btnDelete) as ImageButton?
        if (btnDelete != null) {
            // For example, if btnDelete is found but cardAttachment is not, missingId stays
            // cardAttachment and the exception names it.
            missingId = R.id.cardAttachment
            val cardAttachment = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, R.id.cardAttachment) as CardView?
            if (cardAttachment != null) {
                missingId = R.id.viewImage
                val viewImage = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, R.id.viewImage) as ImageView?
                if (viewImage != null) {
                    // The binding is built only once all three views are found.
                    return ImageAttachmentHolder(
                        FeatureFlagItemBinding.bind(view)
                    )
                }
            }
        }
        // Reached when any lookup returns null; missingId holds the id that failed.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * The holder keeps the binding so onBindViewHolder can reach viewImage and btnDelete.
     */
    class ImageAttachmentHolder(val binding: FeatureFlagItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
