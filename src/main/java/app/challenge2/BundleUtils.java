/*
 * Sets the class loader of tClass on the bundle, then reports whether the bundle contains the key
 * given as name.
 */
package app.challenge2;

import android.os.Bundle;

public final class BundleUtils {

    public static boolean containsKeyOfClass(Bundle bundle, String key, Class<?> tClass, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, key);
        bundle.setClassLoader(tClass.getClassLoader());
        return bundle.containsKey(name);
    }
}
