/*
 * Dismisses a dialog on a button click and then calls the optional callback's onConfirm. The
 * variant is stored and switched on, but every branch of the constructor and of onClick does the
 * same thing. The index of the clicked button is ignored.
 */
package app.metrics;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * DialogUtil passes 0 for confirm dialogs, 1 for positive buttons and 2 for negative buttons.
     * Behaviour is the same for all three.
     */
    public final int variant;
    public final DialogUtil.DialogCallback callback;

    public DialogButtonListener(DialogUtil.DialogCallback dialogCallback, int variant) {
        this.variant = variant;
        if (variant != 1) {
            if (variant != 2) {
                this.callback = dialogCallback;
            } else {
                this.callback = dialogCallback;
            }
        } else {
            this.callback = dialogCallback;
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.variant) {
            case 0:
                DialogUtil.DialogCallback dialogCallback = this.callback;
                // The dialog is closed before the callback runs. A null callback only closes it.
                dialogInterface.dismiss();
                if (dialogCallback != null) {
                    dialogCallback.onConfirm();
                    return;
                }
                return;
            case 1:
                DialogUtil.DialogCallback dialogCallback2 = this.callback;
                dialogInterface.dismiss();
                if (dialogCallback2 != null) {
                    dialogCallback2.onConfirm();
                    return;
                }
                return;
            case 2:
                DialogUtil.DialogCallback dialogCallback3 = this.callback;
                dialogInterface.dismiss();
                if (dialogCallback3 != null) {
                    dialogCallback3.onConfirm();
                    return;
                }
                return;
            default:
                DialogUtil.DialogCallback dialogCallback4 = this.callback;
                dialogInterface.dismiss();
                if (dialogCallback4 != null) {
                    dialogCallback4.onConfirm();
                    return;
                }
                return;
        }
    }
}
