package app.profile2;

import api.ErrorResultFunction;
import api.UserService;
import io.reactivex.internal.operators.single.SingleResumeNext;

public final class ResumeNextHelper {
    /**
     * An error from source is replaced by the Single that ErrorResultFunction returns for it.
     */
    public static ik.q_2 resumeNext(UserService userService, int genderType, ik.q_2 source) {
       return new SingleResumeNext<>(source, new ErrorResultFunction(userService, genderType));
    }
}
