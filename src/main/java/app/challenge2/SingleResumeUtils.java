package app.challenge2;

import api.EnterpriseChallengeService;
import api.ErrorMapper;

import io.reactivex.internal.operators.single.SingleResumeNext;

import java.util.Objects;

public final class SingleResumeUtils {
    /**
     * Routes errors through a new ErrorMapper; a null observable throws NullPointerException.
     */
    public static ik.q_2 resumeNextWith(EnterpriseChallengeService api, int noOfRetries, ik.q_2 observable) {
        ErrorMapper errorMapper = new ErrorMapper(api, noOfRetries);
        Objects.requireNonNull(observable);
        return new SingleResumeNext(observable, errorMapper);
    }
}
