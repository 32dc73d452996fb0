/*
 * Dialog button handler that passes its stored permission list to the activity's a1 when clicked;
 * the dialog and the button index are not used.
 */
package app.permission2;

import android.content.DialogInterface;

import com.gun0912.tedpermission.TedPermissionActivity;

import java.util.Deque;
import java.util.List;

public class ShowRationaleClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;
    /**
     * Kept as the same list object that was passed in, so changes made to that list before the
     * click are seen by a1.
     */
    public final List permissionList;


    public ShowRationaleClickListener(TedPermissionActivity activity, List permissionList) {
        this.activity = activity;
        this.permissionList = permissionList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Deque<PermissionListener> listeners = TedPermissionActivity.G;
        activity.a1(permissionList);
    }
}
