/*
 * Forwards clicks on one image attachment item to the attachment listener of the delegate that
 * holds it. Type 0 reports a click on the item; any other type reports a delete request for the
 * same item. Both read the listener at click time, so a listener set or cleared after the item is
 * bound is still followed.
 */
package app.ui.listeners;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final ImageAttachmentDelegate delegate;
    public final Attachment2.ImageAttachment item;

    public ItemClickListener(ImageAttachmentDelegate imageAttachmentDelegate, Attachment2.ImageAttachment imageAttachment, int i) {
        this.type = i;
        this.delegate = imageAttachmentDelegate;
        this.item = imageAttachment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                ImageAttachmentDelegate delegate = this.delegate;
                Attachment2.ImageAttachment item = this.item;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(delegate, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "$item");
                AttachmentListener attachmentListener = delegate.getListener();
                // With no listener set, the click is dropped without error.
                if (attachmentListener != null) {
                    attachmentListener.onAttachmentClick(item);
                    return;
                }
                return;
            }
            default: {
                ImageAttachmentDelegate delegate = this.delegate;
                Attachment2.ImageAttachment item = this.item;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(delegate, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "$item");
                AttachmentListener attachmentListener = delegate.getListener();
                if (attachmentListener != null) {
                    // The removal itself is left to the listener; this class only reports which
                    // item was chosen.
                    attachmentListener.onAttachmentDelete(item);
                    return;
                }
                return;
            }
        }
    }
}
