/*
 * Maps an upstream error through the widget service's error mapper and returns it as a failing
 * reactive source. Kind 0 gives a CompletableError, and any other kind gives a SingleError. The
 * mapper field is cast to ErrorMapperImpl, so it must be of that type.
 */
package api;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.single.SingleError;
import java.util.concurrent.Callable;

public final class ResultErrorMapper implements Function {
    public final int kind;
    public final WidgetService owner;

    @Override
    public final Object apply(Object obj) {
        // Only 0 yields the Completable form; 1 and the default branch behave alike.
        switch (kind) {
            case 0:
                {
                    return apply((Throwable) obj);
                }
            case 1:
                {
                    return applyDeferred((Throwable) obj);
                }
            default:
                {
                    return applyDeferred((Throwable) obj);
                }
        }
    }

    public ResultErrorMapper(WidgetService widgetservice, int i) {
        kind = i;
        owner = widgetservice;
    }

    public final CompletableError apply(Throwable throwable) {
        Throwable error = ((ErrorMapperImpl) owner.errorMapper).mapError(throwable);
        return new CompletableError(error);
    }

    public final SingleError applyDeferred(Throwable throwable) {
        Throwable error = ((ErrorMapperImpl) owner.errorMapper).mapError(throwable);
        // The callable hands back the one mapped error on each subscription to the SingleError.
        Callable holder = Functions.justCallable(error);
        return new SingleError<>(holder);
    }
}
