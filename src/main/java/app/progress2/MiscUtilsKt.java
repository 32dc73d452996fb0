/*
 * Static helpers for Play services availability, drawer state, recursive Bundle logging,
 * power-of-two rounding and argument checks. The checks throw IllegalArgumentException for bad
 * arguments and IllegalStateException for unset fields.
 */
package app.progress2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import timber.log.Timber;

public class MiscUtilsKt {
    public static int getAvailabilityCode(Context context) {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    public static final boolean isDrawerOpen(DrawerLayout drawerLayout) {
        // closeDrawer tests and closes with this same gravity value, so both always target the
        // same drawer.
        return drawerLayout.isDrawerOpen(8388611);
    }

    public static final void logBundleContents(final Bundle bundle, final String parentKey) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "<this>");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parentKey, "parentKey");
            if (bundle.keySet().isEmpty()) {
                Timber.d(parentKey + " is empty");
                return;
            }
            // A nested bundle is logged with its own key as the prefix, not parentKey.key, so a
            // deep entry's line shows only its immediate parent's key.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof Bundle) {
                    Bundle nested = (Bundle) value;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "key");
                    logBundleContents(nested, key);
                } else if (value instanceof Object[]) {
                    Object[] values = (Object[]) value;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(values, "$this$joinToString");
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    int count = 0;
                    for (Object element : values) {
                        if (++count > 1) {
                            sb.append(", ");
                        }
                        sb.append(element);
                    }
                    sb.append("");
                    String joined = sb.toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(joined, "joinTo(StringBuilder(), …ed, transform).toString()");
                    Timber.d(parentKey + "." + key + " : " + joined);
                } else {
                    Timber.d(parentKey + "." + key + " : " + value);
                }
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Rounds up to a power of two: i = 5 gives numberOfLeadingZeros(4) = 29 and 1 << 3 = 8, and i
     * = 8 stays 8. For i = 0 the shift is 32, which Java masks to 0, giving 1. Inputs above 2^30
     * give 1 << 31, which is negative.
     */
    public static int nextPowerOfTwo(int i) {
        return 1 << (32 - Integer.numberOfLeadingZeros(i - 1));
    }

    /**
     * Only VirtualMachineError, ThreadDeath and LinkageError are rethrown; any other throwable
     * returns normally for the caller to handle.
     */
    public static void rethrowIfFatal(Throwable throwable) {
        if (throwable instanceof VirtualMachineError) {
            throw ((VirtualMachineError) throwable);
        }
        if (throwable instanceof ThreadDeath) {
            throw ((ThreadDeath) throwable);
        }
        if (throwable instanceof LinkageError) {
            throw ((LinkageError) throwable);
        }
    }

    public static void checkNotNullArgument(Object reference, String errorMessage) {
        if (reference == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * cls only names the type in the message, for example "java.lang.String must be set".
     */
    public static <T> void checkFieldSet(T t, Class<T> cls) {
        if (t == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    public static final void closeDrawer(DrawerLayout drawerLayout) {
        if (isDrawerOpen(drawerLayout)) {
            // Throws IllegalArgumentException when no drawer has that gravity.
            drawerLayout.closeDrawer(8388611, true);
        }
    }

    /**
     * Skips self-suppression because Throwable.addSuppressed throws IllegalArgumentException when
     * given itself.
     */
    public static final void addSuppressed(Throwable throwable, Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "$this$addSuppressed");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        if (throwable != exception) {
            throwable.addSuppressed(exception);
        }
    }
}
