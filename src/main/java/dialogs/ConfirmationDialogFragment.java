package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d_2;
import androidx.fragment.app.m_2;

/**
 * Generic dialog built from optional title, message and button settings in its arguments. Anything
 * not supplied is left out.
 */
public class ConfirmationDialogFragment extends m_2 {
    public static final String KEY_STRING_ID_MESSAGE = "key_string_id_message";
    public static final String KEY_STRING_ID_NEGATIVE_BUTTON = "key_string_id_negative_button";
    public static final String KEY_STRING_ID_POSITIVE_BUTTON = "key_string_id_positive_button";
    public static final String KEY_STRING_ID_TITLE = "key_string_id_title";
    public static final String KEY_STRING_MESSAGE = "key_string_message";
    public static final String KEY_STRING_TITLE = "key_string_title";
    public static final String KEY_CANCELABLE = "key_cancelable";
    public DialogInterface.OnClickListener onClickListener;

    /**
     * newInstance sets no plain-string title or message. Those stay null unless another caller
     * adds them to the arguments.
     */
    public static ConfirmationDialogFragment newInstance(int titleId, int messageId, int positiveButtonId, int negativeButtonId, boolean cancelable) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_string_id_title", titleId);
        bundle.putInt("key_string_id_message", messageId);
        bundle.putInt("key_string_id_positive_button", positiveButtonId);
        bundle.putInt("key_string_id_negative_button", negativeButtonId);
        bundle.putBoolean(KEY_CANCELABLE, cancelable);
        ConfirmationDialogFragment confirmationDialogFragment = new ConfirmationDialogFragment();
        confirmationDialogFragment.c6(bundle);
        return confirmationDialogFragment;
    }

    @Override // androidx.fragment.app.m_2
    public View A5(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The cancelable flag is read from the arguments on every view creation. If a dialog
        // already exists, the flag is applied to it too.
        boolean cancelable = this.k0 = this.l.getBoolean(KEY_CANCELABLE);
        Dialog dialog = this.p0;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return super.A5(layoutInflater, viewGroup, bundle);
    }

    @Override // androidx.fragment.app.m_2
    public void B5() {
        this.L = true;
        // Clearing the listener means buttons on any later-built dialog get a null listener.
        this.onClickListener = null;
    }

    @Override // androidx.fragment.app.m_2
    public Dialog r6(Bundle bundle) {
        Bundle arguments = this.l;
        int titleId = arguments.getInt("key_string_id_title");
        int messageId = arguments.getInt("key_string_id_message");
        String title = arguments.getString("key_string_title");
        String message = arguments.getString("key_string_message");
        int positiveButtonId = arguments.getInt("key_string_id_positive_button");
        int negativeButtonId = arguments.getInt("key_string_id_negative_button");
        d_2.a_2 builder = new d_2.a_2(e5());
        // Ids of 0 or less count as absent. A missing key reads as 0, so that part is skipped.
        if (titleId > 0) {
            builder.g(titleId);
        }
        if (messageId > 0) {
            builder.b(messageId);
        }
        // A non-empty string title is applied after the resource title, so it is the later of the
        // two settings.
        if (!(title == null || title.isEmpty())) {
            builder.a.d = title;
        }
        if (!(message == null || message.isEmpty())) {
            builder.a.f = message;
        }
        // Both buttons share onClickListener. It is read when the dialog is built, so it must be
        // set before r6 runs.
        if (positiveButtonId > 0) {
            builder.e(positiveButtonId, this.onClickListener);
        }
        if (negativeButtonId > 0) {
            builder.c(negativeButtonId, this.onClickListener);
        }
        return builder.a();
    }

    @Override // androidx.fragment.app.m_2
    public void y5(Bundle bundle) {
        super.y5(bundle);
        i6(true);
    }
}
