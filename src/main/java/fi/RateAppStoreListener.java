/*
 * Button handler that opens the stored URI with a view intent from the given RateAppActivity, then
 * cancels the dialog and finishes the activity.
 */
package fi;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.urbanairship.actions.RateAppActivity;

import logging.Logger;

public class RateAppStoreListener implements DialogInterface.OnClickListener {
    public final RateAppActivity activity;
    public final Uri storeUri;

    public RateAppStoreListener(RateAppActivity activity, Uri uri) {
        this.activity = activity;
        this.storeUri = uri;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", this.storeUri);
            // Started from the activity itself, so no new-task flag is needed.
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e10) {
            // If no app can handle the URI, the failure is only logged and the dialog still closes
            // below.
            Logger.e(e10, "No web browser available to handle request to open the store link.");
        }
        dialog.cancel();
        this.activity.finish();
    }
}
