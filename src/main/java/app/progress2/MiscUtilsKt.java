package app.progress2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.s_2;

public class MiscUtilsKt {
    public static int getAvailabilityCode(Context context) {
        Object instance = e6.c_2.c;
        return e6.c_2.d.b(context, e6.d_2.a);
    }

    /**
     * 8388611 is Gravity.START, so only the start-edge drawer is checked. The result is false when
     * no view comes back for that gravity.
     */
    public static final boolean isDrawerOpen(DrawerLayout drawerLayout) {
        View drawer = drawerLayout.e(8388611);
        if (drawer != null) {
            return drawerLayout.m(drawer);
        }
        return false;
    }

    /**
     * Each nested bundle is logged with only its own key as the prefix, not the full path. An
     * empty bundle logs "<key> is empty". Arrays are joined with ", ": a bundle "extras" holding
     * "ids" = ["a", "b"] logs "extras.ids : a, b".
     */
    public static final void logBundleContents(final Bundle bundle, final String parentKey) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "<this>");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parentKey, "parentKey");
            if (bundle.keySet().isEmpty()) {
                tm.a_2.a(k.f_2.a(parentKey, " is empty"));
                return;
            }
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
                        fl.d_2.a(sb, element, null);
                    }
                    sb.append("");
                    String joined = sb.toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(joined, "joinTo(StringBuilder(), …ed, transform).toString()");
                    tm.a_2.a(s_2.a(parentKey, ".", key, " : ", joined));
                } else {
                    tm.a_2.a(parentKey + "." + key + " : " + value);
                }
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Rounds up to a power of two: 5 gives 1 << (32 - 29) = 8, 8 stays 8, and 1 gives 1. For 0,
     * the shift of 32 wraps to 1. Inputs above 2^30 yield Integer.MIN_VALUE.
     */
    public static int nextPowerOfTwo(int i) {
        return 1 << (32 - Integer.numberOfLeadingZeros(i - 1));
    }

    /**
     * Only VirtualMachineError, ThreadDeath and LinkageError are rethrown. Any other throwable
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
     * cls is used only to build the message.
     */
    public static <T> void checkFieldSet(T t, Class<T> cls) {
        if (t == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    public static final void closeDrawer(DrawerLayout drawerLayout) {
        if (isDrawerOpen(drawerLayout)) {
            View drawer = drawerLayout.e(8388611);
            if (drawer == null) {
                StringBuilder message = android.support.v4.media.b_2.a("No drawer view found with gravity ");
                message.append(DrawerLayout.j(8388611));
                throw new IllegalArgumentException(message.toString());
            }
            drawerLayout.c(drawer, true);
        }
    }

    /**
     * Self-suppression is skipped because Throwable.addSuppressed rejects adding a throwable to
     * itself.
     */
    public static final void addSuppressed(Throwable throwable, Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "$this$addSuppressed");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        if (throwable != exception) {
            kl.b_2.a.a(throwable, exception);
        }
    }
}
