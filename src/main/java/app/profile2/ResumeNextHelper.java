/*
 * Wraps a Single so that if it fails, an ErrorResultFunction built from the user service and
 * gender type supplies the replacement Single.
 */
package app.profile2;

import api.ErrorResultFunction;
import api.UserService;
import io.reactivex.internal.operators.single.SingleResumeNext;

public final class ResumeNextHelper {
    public static io.reactivex.Single resumeNext(UserService userService, int genderType, io.reactivex.Single source) {
       return new SingleResumeNext<>(source, new ErrorResultFunction(userService, genderType));
    }
}
