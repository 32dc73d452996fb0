/*
 * Wires the reset-password dialog's positive and negative buttons when the dialog shows, since
 * AlertDialog buttons exist only then; each button gets a ForgotPasswordClickListener with its own
 * code.
 */
package app.onboarding3

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class DialogShowListener(val dialog: ResetPasswordDialog) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        val dialog = di as AlertDialog

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ForgotPasswordClickListener(this.dialog, 0))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(ForgotPasswordClickListener(this.dialog, 1))
    }

}
