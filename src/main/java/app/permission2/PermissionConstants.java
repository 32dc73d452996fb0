package app.permission2;

/**
 * Adds only DEFAULT_RESULT, fixed at 0, to PermissionBase.
 */
public class PermissionConstants extends PermissionBase {
    public static final int DEFAULT_RESULT = 0;
}
