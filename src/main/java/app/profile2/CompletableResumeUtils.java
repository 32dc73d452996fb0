/*
 * Wraps a Completable so that its errors are handled by an ErrorResultFunction built from the
 * given UserService and code; resumeWith throws at once when the source is null.
 */
package app.profile2;

import api.ErrorResultFunction;
import api.UserService;

import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableResumeNext;

import java.util.Objects;

public final class CompletableResumeUtils {
    /**
     * CompletableResumeNext passes any error from the source to the function and continues with
     * the Completable that the function returns.
     */
    public static Completable resumeWith(UserService userService, int i, Completable completable) {
        ErrorResultFunction errorResultFunction = new ErrorResultFunction(userService, i);
        Objects.requireNonNull(completable);
        return new CompletableResumeNext(completable, errorResultFunction);
    }
}
