/*
 * Reports whether the device runs Android 10 (API level Q) or newer.
 */
package app.metrics;

import android.os.Build;

public class VersionUtils {
    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
