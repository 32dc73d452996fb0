/*
 * Dialog button handler that opens the system screen for letting this app draw over other apps,
 * and waits for its result under request code 31.
 */
package app.permission2;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gun0912.tedpermission.TedPermissionActivity;

public class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;

    public OverlayPermissionClickListener(TedPermissionActivity activity) {
        this.activity = activity;
    }

    /**
     * TargetApi(23) only silences lint for this method; it adds no runtime check of the device's
     * API level.
     */
    @TargetApi(23)
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Uri packageUri = Uri.fromParts("package", activity.getPackageName(), null);
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", packageUri);

        activity.startActivityForResult(intent, 31);
    }
}
