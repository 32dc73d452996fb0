/*
 * Shows a confirmation dialog whose title, message, button labels and cancelability come from its
 * argument bundle, with one listener shared by both buttons. newInstance stores string resource
 * ids and the cancelable flag, onCreateView applies cancelability and onCreateDialog builds an
 * AlertDialog from the rest. The listener is held in a public field that getListener and
 * setListener expose and that onDestroy clears. The instance is retained, so the listener set on
 * it stays after the activity is recreated.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ConfirmationDialogFragment extends DialogFragment {
    /**
     * onCreateDialog also reads literal title and message strings under KEY_STRING_TITLE and
     * KEY_STRING_MESSAGE, but newInstance does not set them.
     */
    public static final String KEY_STRING_ID_MESSAGE = "key_string_id_message";
    public static final String KEY_STRING_ID_NEGATIVE_BUTTON = "key_string_id_negative_button";
    public static final String KEY_STRING_ID_POSITIVE_BUTTON = "key_string_id_positive_button";
    public static final String KEY_STRING_ID_TITLE = "key_string_id_title";
    public static final String KEY_STRING_MESSAGE = "key_string_message";
    public static final String KEY_STRING_TITLE = "key_string_title";
    public static final String KEY_CANCELABLE = "key_cancelable";
    public DialogInterface.OnClickListener onClickListener;

    /**
     * An id of 0 or less leaves that part out: onCreateDialog adds a title, message or button only
     * when its id is positive.
     */
    public static ConfirmationDialogFragment newInstance(int titleId, int messageId, int positiveButtonId, int negativeButtonId, boolean cancelable) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_string_id_title", titleId);
        bundle.putInt("key_string_id_message", messageId);
        bundle.putInt("key_string_id_positive_button", positiveButtonId);
        bundle.putInt("key_string_id_negative_button", negativeButtonId);
        bundle.putBoolean(KEY_CANCELABLE, cancelable);
        ConfirmationDialogFragment confirmationDialogFragment = new ConfirmationDialogFragment();
        confirmationDialogFragment.setArguments(bundle);
        return confirmationDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // requireArguments throws IllegalStateException when no argument bundle was set, so the
        // fragment must be created with arguments, as newInstance does.
        setCancelable(requireArguments().getBoolean(KEY_CANCELABLE));
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, any dialog built later has no button listener until setListener is called
        // again.
        this.onClickListener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = requireArguments();
        int titleId = arguments.getInt("key_string_id_title");
        int messageId = arguments.getInt("key_string_id_message");
        String title = arguments.getString("key_string_title");
        String message = arguments.getString("key_string_message");
        int positiveButtonId = arguments.getInt("key_string_id_positive_button");
        int negativeButtonId = arguments.getInt("key_string_id_negative_button");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // A missing int argument reads as 0, so the title is skipped.
        if (titleId > 0) {
            builder.setTitle(titleId);
        }
        if (messageId > 0) {
            builder.setMessage(messageId);
        }
        // A non-empty literal title is applied after the resource title and replaces it, and the
        // same holds for the message below.
        if (!(title == null || title.isEmpty())) {
            builder.setTitle(title);
        }
        if (!(message == null || message.isEmpty())) {
            builder.setMessage(message);
        }
        // Both buttons share onClickListener. It is read when the dialog is built, so it must be
        // set before onCreateDialog runs.
        if (positiveButtonId > 0) {
            builder.setPositiveButton(positiveButtonId, this.onClickListener);
        }
        if (negativeButtonId > 0) {
            builder.setNegativeButton(negativeButtonId, this.onClickListener);
        }
        return builder.create();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment instance, with its onClickListener, is kept across configuration changes
        // instead of being rebuilt.
        setRetainInstance(true);
    }

    /** The buttons' listener, as the post screens name it (Kotlin's `listener`). */
    public DialogInterface.OnClickListener getListener() {
        return onClickListener;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.onClickListener = listener;
    }
}
