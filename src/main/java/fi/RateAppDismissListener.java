/*
 * Button handler that cancels the dialog and finishes the given RateAppActivity.
 */
package fi;

import android.content.DialogInterface;

import com.urbanairship.actions.RateAppActivity;

public class RateAppDismissListener implements DialogInterface.OnClickListener {
    public final RateAppActivity activity;

    public RateAppDismissListener(RateAppActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.finish();
    }
}
