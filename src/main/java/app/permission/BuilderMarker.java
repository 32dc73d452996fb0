package app.permission;

/** Marks PermissionBuilder's constructor as the one its request helpers use; it carries nothing. */
public final class BuilderMarker {
}
