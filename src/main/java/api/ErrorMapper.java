/*
 * Turns an upstream error into a failing reactive source whose error has first passed through the
 * owning service's error mapper. The kind fixed at construction picks the shape. Kinds 0, 2, 3, 5
 * and 11 give a CompletableError, and every other kind, default included, gives a SingleError.
 * Both helpers cast owner.errorMapper to ErrorMapperImpl, so that mapper must be of that type.
 */
package api;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.single.SingleError;
import java.util.concurrent.Callable;

public final class ErrorMapper implements Function {
 @Override
    public final Object apply(Object obj) {
        // For example, kind 4 goes to applyDeferred and yields a SingleError, while kind 11 goes
        // to apply and yields a CompletableError.
        switch(kind){
            case 0:
                {

                    return apply((Throwable)obj);
                }
            case 1:
                {

                    return applyDeferred((Throwable)obj);
                }

            case 8:
                {

                    return applyDeferred((Throwable)obj);

                }
            case 2:
                {

                    return apply((Throwable)obj);

                }
            case 5:
                {

                    return apply((Throwable)obj);
                }
            case 9:
                {

                    return applyDeferred((Throwable)obj);

                }
            case 3:
                {

                    return apply((Throwable)obj);

                }
            case 6:
                {

                    return applyDeferred((Throwable)obj);
                }
            case 10:
                {
                    return applyDeferred((Throwable)obj);

                }

            case 4:
                {

                    return applyDeferred((Throwable)obj);
                }
            case 7:
                {

                    return applyDeferred((Throwable)obj);
                }
            case 11:
                {

                    return apply((Throwable)obj);
                }
            case 12:
                {

                    return applyDeferred((Throwable)obj);
                }
            case 13:
                {

                    return applyDeferred((Throwable)obj);
                }

            case 14:
                {
                    return applyDeferred((Throwable)obj);
                }
            case 15:
                {
                    return applyDeferred((Throwable)obj);
                }

            default:
                {

                    return applyDeferred((Throwable)obj);
                }



        }
    }


public final EnterpriseChallengeService owner;
public final int kind;

public ErrorMapper(EnterpriseChallengeService enterprisechallengeservice,  int i){
    kind = i;

    // The switch has only a default branch, so owner is assigned for every kind.
    switch(kind){

            default:
                owner=enterprisechallengeservice;
                break;
    }




    }

/**
 * Maps the error once, at call time, and wraps the result so a subscriber receives it through
 * onError.
 */
final CompletableError apply(Throwable throwable) {
    Throwable error = ((ErrorMapperImpl) owner.errorMapper).mapError(throwable);
    return new CompletableError(error);
}

final SingleError applyDeferred(Throwable throwable) {
        Throwable error = ((ErrorMapperImpl) owner.errorMapper).mapError(throwable);
        // The mapped error is captured in a callable that returns that same instance each time the
        // SingleError is subscribed.
        Callable holder = Functions.justCallable(error);
        return new SingleError<>(holder);
        }

}
