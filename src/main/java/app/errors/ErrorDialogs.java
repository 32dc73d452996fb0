package app.errors;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.allianz.wellness.R;

/**
 * Shows a failed request's message in a dialog with an OK button (the message as
 * RestErrorMessages words it). Nothing is shown without a live activity.
 */
public final class ErrorDialogs {

    private ErrorDialogs() {
    }

    public static void show(Activity activity, Exception exception) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(RestErrorMessages.getErrorMessage(activity, exception))
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
