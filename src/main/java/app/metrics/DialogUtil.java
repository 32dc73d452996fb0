/*
 * Builds and shows AlertDialogs for confirmation, simple messages and two-button prompts, plus a
 * custom dialog with a single action. Button clicks go through DialogButtonListener, which
 * dismisses the dialog before calling the DialogCallback. Every method shows its dialog
 * immediately. The ones that return a dialog return the instance already on screen.
 */
package app.metrics;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.allianz.wellness.R;


@Deprecated
public class DialogUtil {
    /**
     * Each null text leaves out its part: no title, no message, or no button. A null callback
     * still adds a button that only dismisses.
     */
    public static void showDialog(Context context, String str, String str2, boolean cancelable, String str3, DialogCallback dialogCallback, String str4, DialogCallback dialogCallback2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        if (str != null) {
            builder.setTitle(str);
        }
        if (str2 != null) {
            builder.setMessage(str2);
        }
        if (str3 != null) {
            DialogButtonListener dialogListener = new DialogButtonListener(dialogCallback, 1);
            builder.setPositiveButton(str3, dialogListener);
        }
        if (str4 != null) {
            DialogButtonListener dialogListener2 = new DialogButtonListener(dialogCallback2, 2);
            builder.setNegativeButton(str4, dialogListener2);
        }
        builder.show();
    }

    public static AlertDialog createDialog(Context context, String str, boolean cancelable, DialogCallback dialogCallback) {
        // Passes a null title and a null button label, so the result is an untitled dialog with OK
        // and Cancel.
        return createConfirmDialog(context, str, cancelable, dialogCallback, null, null);
    }

    public static AlertDialog createConfirmDialog(Context context, String str, boolean cancelable, DialogCallback dialogCallback, String str2, String str3) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        builder.setMessage(str);
        // A null or empty label falls back to the OK string.
        if (TextUtils.isEmpty(str3)) {
            str3 = context.getString(R.string.ok);
        }
        builder.setPositiveButton(str3, new DialogButtonListener(dialogCallback, 0));
        // Cancel has no listener. AlertDialog closes itself on that button, and the callback is
        // not called.
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        if (!TextUtils.isEmpty(str2)) {
            builder.setTitle(str2);
        }
        return builder.show();
    }

    public static AlertDialog createSimpleDialog(Context context, String str, String str2) {
        // Returns null and shows nothing when the context or the message is missing, so callers
        // must handle null.
        if (context == null || str == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(str);
        if (!TextUtils.isEmpty(str2)) {
            builder.setTitle(str2);
        }
        // With a null listener, OK only closes the dialog.
        builder.setPositiveButton(context.getString(R.string.ok), null);
        return builder.show();
    }

    public static void showPostActionDialog(Context context, int textRes, View.OnClickListener onClickListener) {
        AppCompatDialog AppDialog = new AppCompatDialog(context);
        AppDialog.setContentView(R.layout.dialog_post);
        AppDialog.setCancelable(true);
        TextView textView = (TextView) AppDialog.findViewById(R.id.item_post_action);
        // If the layout lacks the action view, the dialog still shows, but with no text or click
        // action.
        if (textView != null) {
            textView.setText(textRes);
            // The dialog closes before the action runs.
            textView.setOnClickListener(v -> {
                AppDialog.dismiss();
                onClickListener.onClick(v);
            });
        }
        AppDialog.show();
    }

    /**
     * A single hook that runs after a dialog button has dismissed its dialog.
     */
    public interface DialogCallback {
        void onConfirm();
    }
}
