package app.ui.listeners

class AttachmentsAdapter(listener: AttachmentListener) : jb.d_2<List<Attachment2>>() {

    /**
     * Registers one delegate per row kind; each claims rows by its own type check.
     */
    init {
        c.a(AddAttachmentDelegate(listener))
        c.a(ImageAttachmentDelegate(listener))
    }
}
