/*
 * Dialog button handler that opens the system app-details settings screen for this app and waits
 * for a result under request code 2000.
 */
package app.permission2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gun0912.tedpermission.TedPermissionActivity;

public class OpenAppSettingsClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;

    public OpenAppSettingsClickListener(TedPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // For a package named a.b the data URI is package:a.b; the activity sees the return in
        // onActivityResult under code 2000.
        activity.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse(new StringBuilder("package:").append(activity.getPackageName()).toString())), 2000);
    }
}
