/*
 * Filters setup results, passing a CyveRex only when its status is SUCCESS; CANCELLED and ERROR
 * results are dropped, and a null value fails with NullPointerException on the status read.
 */
package cyverex;

import io.reactivex.functions.Predicate;

import com.lorriro.feature.tracker.phone.connect.CyveRexStatus;

public final class SetupSuccessPredicate implements Predicate {
    /**
     * The predicate holds no state, so this one shared instance can be reused by every stream.
     */
    public static final SetupSuccessPredicate INSTANCE = new SetupSuccessPredicate();

    public SetupSuccessPredicate() {
    }

    @Override
    public final boolean test(Object value) {
        CyveRex setup = (CyveRex) value;
        boolean isSuccess;
        if (setup.status == CyveRexStatus.SUCCESS) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
