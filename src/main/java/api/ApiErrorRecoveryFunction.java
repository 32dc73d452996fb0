/*
 * Converts failures in ActionPlanService streams into mapped error sources. Each apply call casts
 * its input to Throwable and asks the owner's ErrorMapperImpl for the replacement error. That
 * error is returned either as a Single or as a Completable that fails on subscription, according
 * to the kind chosen when the owner created this function. The owner's errorMapper is looked up on
 * each call, not stored in this object.
 */
package api;

import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.functions.Functions;

// Turns a failure into an error result, after passing it through the owner's error mapper.
public final class ApiErrorRecoveryFunction implements Function {
    /**
     * Kinds 0, 3, 4, 6, 7, 8 and 9 give a Single error; 1, 2, 5, 10, 11, 12 and any other value
     * give a Completable error. For example, kind 5 turns an IOException into a CompletableError
     * carrying whatever mapError returned for it.
     */
    public final int kind;
    public final ActionPlanService owner;

    public ApiErrorRecoveryFunction(ActionPlanService actionPlanService, int i) {
        this.kind = i;
        this.owner = actionPlanService;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // justCallable wraps the mapped error in a Callable that always returns that
                // instance, and SingleError emits it to each subscriber.
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 1:
                // The cast to ErrorMapperImpl throws ClassCastException if the owner holds a
                // different mapper type.
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            case 2:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            case 3:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 4:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 5:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            case 6:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 7:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 8:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 9:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 10:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            case 11:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            case 12:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            default:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
        }
    }
}
