/*
 * Builds a non-cancellable alert with the logout error message and one OK button, whose clicks go
 * to a DialogActionListener holding this fragment. The listener field holds the LogoutListener to
 * be told of the confirmation, and onDestroy clears the subscriptions and drops that reference.
 */
package app.onboarding

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.base3.BaseAnalyticsFragment
import app.ui.listeners.DialogActionListener
import com.allianz.wellness.R

class LogoutErrorDialog : BaseAnalyticsFragment() {

    override val screenName: String
        get() = ""

    var listener: LogoutListener? = null

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
        listener = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment has no context when the dialog is built.
        return AlertDialog.Builder(context!!)
                .setMessage(getString(R.string.error_logout_user))
                .setPositiveButton(getString(R.string.ok), DialogActionListener(this))
                .setCancelable(false)
                .create()
    }


    /**
     * Callback interface for receiving logout confirmation.
     */
    interface LogoutListener {
        fun onLogoutConfirmed()
    }

    companion object {
        @JvmField val TAG = LogoutErrorDialog::class.java.simpleName
    }

}
