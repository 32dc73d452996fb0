/*
 * Permission callback contract: one method for a grant, and one that receives the names of the
 * denied permissions.
 */
package app.permission2;

import java.util.List;

public interface PermissionListener extends com.gun0912.tedpermission.PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
