/*
 * Maps a failure thrown inside a UserService RxJava chain through that service's ErrorMapperImpl
 * and hands back an error-only source of the shape that chain needs. The index fixed at
 * construction selects one of twenty-nine cases, 0 to 28. Indexes 6 to 9, 12, 15 to 17, 20, 23 to
 * 25 and 28 produce a CompletableError. Indexes 0 to 5, 10, 11, 13, 14, 18, 19, 21, 22, 26 and 27
 * produce a SingleError, as does any index outside the switch. Every case casts its input, rejects
 * a null owner or throwable, and maps the error before wrapping it, so the index changes only the
 * shape of the result.
 */
package api;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.single.SingleError;
import java.util.concurrent.Callable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Raw Function, so apply takes and returns Object and no compiler check ties an index to its
 * chain. A Completable chain built with index 2, for example, would receive a SingleError.
 */
public final class ErrorResultFunction implements Function {
    /**
     * Fixed per instance. Any index above 28 already resolves to the Single default, so a new case
     * added to the switch must give its index the shape its call site expects.
     */
    public final int index;
    /**
     * Its errorMapper is looked up in every case when a failure arrives, not when the function is
     * built.
     */
    public final UserService owner;

    /**
     * No argument checks, so a null owner surfaces only when apply runs and the not-null check for
     * this$0 throws.
     */
    public ErrorResultFunction(UserService owner, int n) {
        this.index = n;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object t) {
        // No case changes anything but the wrapper, so two indexes with the same shape behave
        // identically. Index 0 and index 27, for example, both return a SingleError over the same
        // mapped throwable.
        switch (this.index) {
            case 0: {
                UserService service = this.owner;
                // Throws ClassCastException if the value is not a Throwable. A null input passes
                // this cast, because casting null always succeeds in Java, and is rejected by the
                // not-null check that follows.
                Throwable throwable = (Throwable)t;
                // Kotlin's checkNotNullParameter throws when its value is null and names this$0 or
                // throwable in the message, so neither a missing owner nor a null failure reaches
                // mapError.
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                // The cast fails with ClassCastException if the field holds an object that is not
                // an ErrorMapperImpl. The mapped result, not the original throwable, is what the
                // returned source signals.
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                // justCallable hands back the same Throwable on each call, so every subscriber of
                // this SingleError sees one shared mapped instance.
                Callable listOfFailure = Functions.justCallable(mappedError);
                // Subscribing yields only onError with the mapped error, so a Single chain resumed
                // with this source fails with the mapped error in place of the original.
                return new SingleError<>(listOfFailure);
            }
            // Indexes 1 through 5 repeat index 0 exactly, each giving a Single-shaped error.
            case 1: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 2: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 3: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 4: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 5: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            // From index 6 the result switches to CompletableError for a run of four indexes, 6 to
            // 9. These take the mapped throwable directly instead of through a Callable.
            case 6: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                // A CompletableError carries no value and signals only onError, so it fits
                // Completable chains. Returned to a chain that expects a Single, it would not
                // match the expected type.
                return new CompletableError(mappedError);
            }
            case 7: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new CompletableError(mappedError);
            }
            case 8: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new CompletableError(mappedError);
            }
            case 9: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new CompletableError(mappedError);
            }
            // Indexes 10 and 11 go back to the Single shape and behave exactly like index 0.
            case 10: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 11: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            // Index 12 is Completable-shaped. The jSResult local only names the CompletableError
            // before it is returned and changes nothing about the result.
            case 12: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                CompletableError jSResult = new CompletableError(mappedError);
                return jSResult;
            }
            // Indexes 13 and 14 are Single-shaped.
            case 13: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 14: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            // Indexes 15, 16 and 17 form a Completable-shaped run built the same way as index 12.
            case 15: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                CompletableError jSResult = new CompletableError(mappedError);
                return jSResult;
            }
            case 16: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                CompletableError jSResult = new CompletableError(mappedError);
                return jSResult;
            }
            case 17: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                CompletableError jSResult = new CompletableError(mappedError);
                return jSResult;
            }
            // Indexes 18 and 19 give a SingleError.
            case 18: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 19: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            // Index 20 is a single Completable-shaped case between two Single-shaped runs.
            case 20: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                CompletableError jSResult = new CompletableError(mappedError);
                return jSResult;
            }
            // Indexes 21 and 22 give a SingleError.
            case 21: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 22: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            // Indexes 23 to 25 are Completable-shaped.
            case 23: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                CompletableError jSResult = new CompletableError(mappedError);
                return jSResult;
            }
            case 24: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                CompletableError jSResult = new CompletableError(mappedError);
                return jSResult;
            }
            case 25: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                CompletableError jSResult = new CompletableError(mappedError);
                return jSResult;
            }
            // Indexes 26 and 27 give a SingleError.
            case 26: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            case 27: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                Callable listOfFailure = Functions.justCallable(mappedError);
                return new SingleError<>(listOfFailure);
            }
            // Index 28 is the last case in the switch and is Completable-shaped. An index of 29 or
            // above never reaches it and falls to the Single default.
            case 28: {
                UserService service = this.owner;
                Throwable throwable = (Throwable)t;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                CompletableError jSResult = new CompletableError(mappedError);
                return jSResult;
            }
        }
        // Reached for any index above 28 or below 0. It builds the same SingleError as index 0, so
        // an unknown index yields a Single-shaped error rather than an exception.
        UserService service = this.owner;
        Throwable throwable = (Throwable)t;
        Intrinsics.checkNotNullParameter(service, "this$0");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
        Callable listOfFailure = Functions.justCallable(mappedError);
        return new SingleError<>(listOfFailure);
    }
}
