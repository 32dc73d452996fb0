/*
 * Models the attachment list's rows: one add-button marker, and picked images that carry a file
 * path and a mutable rotation.
 */
package app.ui.listeners

sealed class Attachment2 {

    abstract val path: String

    object AddAttachmentButton : Attachment2() {
        override val path: String
            get() = ""
    }

    /**
     * orientation is a var, so a rotation can change without building a new item.
     */
    data class ImageAttachment(
        val filePath: String,
        var orientation: Float,
    ) : Attachment2() {
        override val path: String
            get() = filePath
    }
}
