/*
 * Dialog button handler that starts the intent it was built with for a result under request code
 * 30, so the return reaches the activity's onActivityResult with that code.
 */
package app.permission2;

import android.content.DialogInterface;
import android.content.Intent;

import com.gun0912.tedpermission.TedPermissionActivity;

public class StartIntentClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;
    public final Intent intent;

    public StartIntentClickListener(TedPermissionActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivityForResult(intent, 30);
    }
}
