/*
 * Serves as an RxJava Predicate that returns the Boolean it receives, so a filter using it keeps
 * only true items. Each of the four shared instances picks a handler by its variant, and all four
 * handlers do the same thing: cast the item to Boolean, reject null through Kotlin's parameter
 * null check, and unbox the value.
 */
package app.challenge3;

import io.reactivex.functions.Predicate;

public final class BooleanPassthrough implements Predicate {

    public static final BooleanPassthrough
            INSTANCE = new BooleanPassthrough(0);
    public static final BooleanPassthrough
            INSTANCE1 = new BooleanPassthrough(1);
    public static final BooleanPassthrough
            INSTANCE2 = new BooleanPassthrough(2);
    public static final BooleanPassthrough
            INSTANCE3 = new BooleanPassthrough(3);

    // Selects which check this instance runs
    public final int variant;

    public BooleanPassthrough(int variant) {
        this.variant = variant;
    }


    @Override
    public final boolean test(Object obj) {
        // Only 0, 1 and 2 have cases; any other variant, negatives included, falls through to
        // handleBooleanCheck3.
        switch (variant) {
            case 0: {
                // A non-Boolean item throws ClassCastException here, before the null check runs.
                return handleBooleanCheck0((Boolean) obj);
            }
            case 1: {
                return handleBooleanCheck1((Boolean) obj);
            }
            case 2: {
                return handleBooleanCheck2((Boolean) obj);
            }
        }
        return handleBooleanCheck3((Boolean) obj);
    }

    private static boolean handleBooleanCheck0(Boolean bool) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bool, "it");
        return bool;
    }

    private static boolean handleBooleanCheck1(Boolean bool) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bool, "it");
        return bool;
    }

    private static boolean handleBooleanCheck2(Boolean bool) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bool, "it");
        return bool;
    }

    private static boolean handleBooleanCheck3(Boolean bool) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bool, "it");
        return bool;
    }

}
