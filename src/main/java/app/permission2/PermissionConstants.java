package app.permission2;

import com.gun0912.tedpermission.TedPermissionUtil;

/**
 * Adds only DEFAULT_RESULT, fixed at 0, to TedPermissionUtil.
 */
public class PermissionConstants extends TedPermissionUtil {
    public static final int DEFAULT_RESULT = 0;
}
