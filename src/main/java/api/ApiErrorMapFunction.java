/*
 * Maps ProgressService failures. Each apply casts its input to Throwable, runs it through the
 * owner's ErrorMapperImpl and wraps the outcome in a failed source. The kind fixed at construction
 * decides whether that source is a Single or a Completable. The owner's errorMapper field is read
 * on every call rather than copied here, so each failure is mapped by whatever mapper the owner
 * holds at that moment.
 */
package api;

import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.functions.Functions;

// Turns a failure into an error result, after passing it through the owner's error mapper.
public final class ApiErrorMapFunction implements Function {
    /**
     * Kinds 0, 4, 6 and 8 give a Completable error; 1, 2, 3, 5, 7 and any other value give a
     * Single error. For example, kind 7 turns a failure into a SingleError that emits the mapped
     * error on subscription.
     */
    public final int kind;
    public final ProgressService owner;

    public ApiErrorMapFunction(ProgressService progressService, int i) {
        this.kind = i;
        this.owner = progressService;
    }

    @Override
    public final Object apply(Object obj) {
        // An input that is not a Throwable fails the cast with ClassCastException, and mapError
        // runs once per apply call.
        switch (this.kind) {
            case 0:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            case 1:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 2:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 3:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 4:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            case 5:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 6:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            case 7:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 8:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            default:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
        }
    }
}
