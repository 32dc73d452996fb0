/*
 * Wraps a Single so that an ErrorMapper built from the service and retry count supplies the
 * replacement Single on error, and a null source throws NullPointerException.
 */
package app.challenge2;

import api.EnterpriseChallengeService;
import api.ErrorMapper;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleResumeNext;

import java.util.Objects;

public final class SingleResumeUtils {
    public static Single resumeNextWith(EnterpriseChallengeService api, int noOfRetries, Single observable) {
        ErrorMapper errorMapper = new ErrorMapper(api, noOfRetries);
        Objects.requireNonNull(observable);
        return new SingleResumeNext(observable, errorMapper);
    }
}
