/*
 * Maps failures from TimelineRepository chains through its ErrorMapperImpl and returns an
 * error-only replacement source. Index 0 and any unknown index give a SingleError, and indexes 1
 * and 2 give a CompletableError. TimelineRepository.fetchTimeline passes index 0, which matches
 * its Single result.
 */
package api;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.single.SingleError;
import java.util.concurrent.Callable;

public final class FallbackErrorFunction implements Function {
    public final int index;
    public final TimelineRepository owner;

    public FallbackErrorFunction(TimelineRepository owner, int n) {
        this.index = n;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object t) {
        switch (this.index) {
            case 0: {
                TimelineRepository repository = this.owner;
                // No Kotlin not-null checks run here, unlike the other error functions, so a null
                // input goes straight to mapError.
                Throwable throwable = (Throwable)t;
                // errorMapper is declared as ErrorMapperImpl on TimelineRepository, so this cast
                // always succeeds.
                Throwable mappedError = ((ErrorMapperImpl)repository.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 1: {
                TimelineRepository repository = this.owner;
                Throwable throwable = (Throwable)t;
                Throwable mappedError = ((ErrorMapperImpl)repository.errorMapper).mapError(throwable);
                return new CompletableError(mappedError);
            }
            case 2: {
                TimelineRepository repository = this.owner;
                Throwable throwable = (Throwable)t;
                Throwable mappedError = ((ErrorMapperImpl)repository.errorMapper).mapError(throwable);
                return new CompletableError(mappedError);
            }
        }
        // Reached for indexes outside 0 to 2 and returns the same SingleError as index 0.
        TimelineRepository repository = this.owner;
        Throwable throwable = (Throwable)t;
        Throwable mappedError = ((ErrorMapperImpl)repository.errorMapper).mapError(throwable);
        Callable listOfFailure = Functions.justCallable(mappedError);
        return new SingleError<>(listOfFailure);
    }
}
