package app.base;

/**
 * The lateinit check of {@link Intrinsics} under the name that some callers use.
 */
public final class RuntimeChecks {

    public static void throwUninitializedProperty(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
