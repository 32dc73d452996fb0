/*
 * Shows the attachment list by sending each item to one of two delegates, the add-button row or an
 * image row. Both delegates report to the same listener.
 */
package app.ui.listeners

class AttachmentsAdapter(listener: AttachmentListener) : com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter<List<Attachment2>>() {

    /** The rows: the pictures and the add button. */
    var attachments: List<Attachment2>
        get() = items ?: emptyList()
        set(value) { items = value }

    /**
     * Both delegates are registered here, so every Attachment2 subtype has a row type.
     */
    init {
        delegatesManager.addDelegate(AddAttachmentDelegate(listener))
        delegatesManager.addDelegate(ImageAttachmentDelegate(listener))
    }
}
