package app.permission2;

import java.util.List;

import com.gun0912.tedpermission.util.ObjectUtils;

/**
 * Permission request state, you can check the permission request status use this object.
 */
public class PermissionRequestState {

    /**
     * true : if permissions is granted
     * false : permissions is denied
     */
    public boolean isGranted;

    /**
     * if isGranted is false, deniedPermissions is not empty
     */
    public List<String> deniedPermissions;

    public PermissionRequestState(List<String> deniedPermissions) {
        // Computed once: later changes to the stored list do not update isGranted.
        this.isGranted = ObjectUtils.isEmpty(deniedPermissions);
        // Stored by reference, not copied.
        this.deniedPermissions = deniedPermissions;
    }
}
