/*
 * When the dialog is cancelled, cancels it and finishes the given RateAppActivity, so the activity
 * closes together with its dialog.
 */
package fi;

import android.content.DialogInterface;

import com.urbanairship.actions.RateAppActivity;

public class RateAppCancelListener implements DialogInterface.OnCancelListener {
    public final RateAppActivity activity;

    public RateAppCancelListener(RateAppActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
        dialog.cancel();
        this.activity.finish();
    }
}
