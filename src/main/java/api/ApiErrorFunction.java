/*
 * Wraps a stream failure for a MultiRegionService call as an already-failed RxJava source, so
 * subscribers receive the error the owner's mapper produced instead of the raw Throwable.
 */
package api;

import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.functions.Functions;

// Turns a failure into an error result, after passing it through the owner's error mapper.
public final class ApiErrorFunction implements Function {
    /**
     * Picks the source type: 3 yields a Completable error, while 0, 1, 2 and any other value yield
     * a Single error.
     */
    public final int kind;
    public final MultiRegionService owner;

    public ApiErrorFunction(MultiRegionService multiRegionService, int i) {
        this.kind = i;
        this.owner = multiRegionService;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // justCallable returns the same mapped Throwable each time, so every subscriber of
                // this Single fails with that one instance.
                return new SingleError<>(Functions.justCallable(this.owner.errorMapper.mapError((Throwable) obj)));
            case 1:
                return new SingleError<>(Functions.justCallable(this.owner.errorMapper.mapError((Throwable) obj)));
            case 2:
                return new SingleError<>(Functions.justCallable(this.owner.errorMapper.mapError((Throwable) obj)));
            case 3:
                return new CompletableError(this.owner.errorMapper.mapError((Throwable) obj));
            default:
                return new SingleError<>(Functions.justCallable(this.owner.errorMapper.mapError((Throwable) obj)));
        }
    }
}
