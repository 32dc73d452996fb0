/*
 * Wraps an upstream error in a failing reactive source chosen by kind, after mapping it through
 * the challenge service's error mapper. Kinds 1, 2, 3, 4 and 6 give a SingleError. Kinds 0, 5 and
 * every unlisted kind give a CompletableError, so an unknown kind falls back to the Completable
 * form here rather than the Single form. The owner's mapper must be an ErrorMapperImpl for the
 * cast to succeed.
 */
package api;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.single.SingleError;
import java.util.concurrent.Callable;

public final class SingleErrorMapper implements Function {
    @Override
    public final Object apply(Object obj) {
        switch(kind){
            case 0:
                {
                    return apply((Throwable) obj);
                }
            case 1:
                {
                    return applyDeferred((Throwable) obj);
                }
            case 2:
                {
                    return applyDeferred((Throwable) obj);
                }
            case 3:
                {
                    return applyDeferred((Throwable) obj);
                }
            case 4:
                {
                    return applyDeferred((Throwable) obj);
                }
            case 5:
                {
                    return apply((Throwable) obj);
                }
            case 6:
                {
                    return applyDeferred((Throwable) obj);
                }
            default:
                {
                    return apply((Throwable) obj);
                }



        }
    }


    public final ChallengeService owner;
    public final int kind;

    public SingleErrorMapper(ChallengeService challengeservice, int i){
        kind = i;
        // Only a default branch exists, so owner is set for any kind.
        switch (kind){
            default:
                owner=challengeservice;
                break;
        }
    }


    public final CompletableError apply(Throwable throwable) {
        Throwable error = ((ErrorMapperImpl) owner.errorMapper).mapError(throwable);
        return new CompletableError(error);
    }

    public final SingleError applyDeferred(Throwable throwable) {
        Throwable error = ((ErrorMapperImpl) owner.errorMapper).mapError(throwable);
        // Each subscription to the SingleError receives this same mapped error instance from the
        // callable.
        Callable holder = Functions.justCallable(error);
        return new SingleError<>(holder);
    }
}
