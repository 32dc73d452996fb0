/*
 * Callbacks through which the two row delegates report taps.
 */
package app.ui.listeners

interface AttachmentListener {

    fun onAttachmentDelete(attachment: Attachment2)

    fun onAttachmentClick(attachment: Attachment2)

    fun onAddAttachmentClick()

}
