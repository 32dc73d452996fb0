/*
 * Base class for permission request builders, holding the request settings with their defaults:
 * rationale shown, close and confirm labels read from string resources, and request code -1.
 */
package app.permission2;

import android.content.Context;

import com.allianz.wellness.R;

public abstract class PermissionRequestBuilder<T extends PermissionRequestBuilder> {

    public boolean showRationale = true;
    public PermissionListener listener;
    public String[] permissions;
    public Context context;
    public int requestCode;
    public CharSequence closeText;
    public CharSequence confirmText;

    /**
     * The context must be non-null, since both labels are read from it here.
     */
    public PermissionRequestBuilder(Context context) {
        this.context = context;
        this.closeText = context.getString(R.string.tedpermission_close);
        this.confirmText = context.getString(R.string.tedpermission_confirm);
        this.requestCode = -1;
    }
}
