/*
 * Maps failures from TrackerService RxJava chains through that service's ErrorMapperImpl and
 * returns an error-only replacement source. Indexes 0, 1 and 4 yield a CompletableError, and
 * indexes 2 and 3 yield a SingleError. Unlike the UserService and LorriroService variants, an
 * index outside 0 to 4 falls through to a CompletableError, so the default shape here is
 * Completable.
 */
package api;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.single.SingleError;
import java.util.concurrent.Callable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Raw Function, so apply takes and returns Object. A Single chain given index 0, 1, 4 or any
 * unknown index would receive a CompletableError instead of a Single.
 */
public final class ErrorWrappingFunction implements Function {
    /**
     * Five cases, 0 to 4. A new index above 4 gets the Completable default unless a case is added
     * for it.
     */
    public final int index;
    public final TrackerService owner;

    public ErrorWrappingFunction(TrackerService owner, int n) {
        this.index = n;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object t) {
        switch (this.index) {
            case 0: {
                TrackerService service = this.owner;
                // A null input passes this cast and is then rejected by the not-null check naming
                // throwable. A value that is not a Throwable fails with ClassCastException.
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new CompletableError(mappedError);
            }
            case 1: {
                TrackerService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new CompletableError(mappedError);
            }
            case 2: {
                TrackerService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                // justCallable returns the one mapped instance to every subscriber of the
                // SingleError.
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 3: {
                TrackerService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 4: {
                TrackerService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new CompletableError(mappedError);
            }
        }
        // Default branch for any index outside 0 to 4. It returns a Completable-shaped error, just
        // like index 0.
        TrackerService service = this.owner;
        Throwable throwable = (Throwable)t;
        Intrinsics.checkNotNullParameter(service, "this$0");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
        return new CompletableError(mappedError);
    }
}
