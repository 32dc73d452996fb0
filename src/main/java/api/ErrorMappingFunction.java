/*
 * Turns a failure from an RxJava stream into a new error-only source, after passing the failure
 * through the owning service's ErrorMapperImpl, for use as a resume-next function. A switch on the
 * fixed index decides only the shape of that source. Indexes 2, 3, 4 and 6 give a
 * CompletableError. Indexes 0, 1, 5 and 7 to 12, and any other value, give a SingleError. Because
 * apply returns Object, nothing checks that the shape fits the stream it is attached to, so the
 * caller must pair each index with a Single or Completable chain to match.
 */
package api;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.single.SingleError;
import java.util.concurrent.Callable;
import kotlin.jvm.internal.Intrinsics;

/**
 * One function type serves every LorriroService error handler. The index fixed at construction picks
 * the branch, so each call site must pass the index whose result shape it expects.
 */
public final class ErrorMappingFunction implements Function {
    /**
     * Chooses the branch in apply. It is final, so one instance always yields the same result
     * shape, and any value past 12 falls through to the Single branch after the switch.
     */
    public final int index;
    /**
     * Its errorMapper field is read inside apply on each call rather than copied here at
     * construction.
     */
    public final LorriroService owner;

    /**
     * Stores both arguments without checks, so a null owner is caught only later, when apply runs
     * its not-null check for this$0.
     */
    public ErrorMappingFunction(LorriroService owner, int n) {
        this.index = n;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object t) {
        // Every branch repeats the same four steps and differs only in the wrapper. It casts the
        // input to Throwable, rejects a null owner or throwable with Kotlin's not-null check, maps
        // the throwable, then wraps the mapped error.
        switch (this.index) {
            case 0: {
                LorriroService service = this.owner;
                // Throws ClassCastException if the stream hands over anything but a Throwable. A
                // null input passes this cast and is rejected by the check two lines below
                // instead.
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                // The cast fails with ClassCastException if errorMapper holds an object that is
                // not an ErrorMapperImpl.
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                // justCallable returns the same mapped Throwable from every call, so each
                // subscriber to the SingleError receives that one instance rather than a fresh
                // error.
                Callable listOfFailure = Functions.justCallable(mappedError);
                // A SingleError never emits a value: subscribing signals only onError with the
                // mapped throwable, which takes the place of the original failure downstream.
                return new SingleError<>(listOfFailure);
            }
            case 1: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 2: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                // Completable-shaped branch: CompletableError takes the Throwable directly with no
                // Callable and signals only onError with it.
                return new CompletableError(mappedError);
            }
            case 3: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new CompletableError(mappedError);
            }
            case 4: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new CompletableError(mappedError);
            }
            case 5: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 6: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new CompletableError(mappedError);
            }
            case 7: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                // Only the name passed to the not-null check differs here, so a null failure at
                // index 7 is reported under the name it instead of throwable.
                Intrinsics.checkNotNullParameter(throwable, "it");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 8: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 9: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 10: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 11: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 12: {
                LorriroService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
        }
        // Reached for any index outside 0 to 12, negative values included. It builds the same
        // SingleError as index 0, so an unknown index never throws here but yields a Single-shaped
        // error.
        LorriroService service = this.owner;
        Throwable throwable = (Throwable)t;
        Intrinsics.checkNotNullParameter(service, "this$0");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
        Callable listOfFailure = Functions.justCallable(mappedError);
        return new SingleError<>(listOfFailure);
    }
}
