/*
 * Dialog button handler that asks the system for the permissions in its list with request code 10,
 * so the answer reaches the activity's onRequestPermissionsResult under that code.
 */
package app.permission2;

import android.content.DialogInterface;

import com.gun0912.tedpermission.TedPermissionActivity;

import java.util.List;
import java.util.Objects;

public class RequestPermissionsClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;
    public final List permissionList;

    public RequestPermissionsClickListener(TedPermissionActivity activity, List permissionList) {
        this.activity = activity;
        this.permissionList = permissionList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        List rationalePermissions = this.permissionList;
        // Throws NullPointerException here if no activity was given, before the list is converted.
        Objects.requireNonNull(activity);
        // The raw list must hold only Strings; any other element makes toArray throw
        // ArrayStoreException.
        androidx.core.app.ActivityCompat.requestPermissions(activity,
                (String[]) rationalePermissions.toArray(new String[rationalePermissions.size()]), 10);
    }
}
