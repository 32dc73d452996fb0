/*
 * Dialog button handler that, when clicked, calls X0 on the TedPermissionActivity it was built
 * with, passing false; the clicked dialog and the button index are ignored.
 */
package app.permission2;

import android.content.DialogInterface;

import com.gun0912.tedpermission.TedPermissionActivity;

import java.util.Deque;

public class CancelPermissionClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;

    public CancelPermissionClickListener(TedPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Deque<PermissionListener> listeners = TedPermissionActivity.G;
        activity.X0(false);
    }
}
