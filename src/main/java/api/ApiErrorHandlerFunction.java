/*
 * Acts as an error-resume function for SocialService calls. The incoming Throwable goes through
 * the owner's error mapper, and the result comes back as a failed Single or Completable, depending
 * on kind, so callers only ever see mapped errors.
 */
package api;

import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.functions.Functions;

// Turns a failure into an error result, after passing it through the owner's error mapper.
public final class ApiErrorHandlerFunction implements Function {
    /**
     * Kinds 0 to 3 give a Single error; 4, 5, 6 and any other value give a Completable error.
     */
    public final int kind;
    public final SocialService owner;

    public ApiErrorHandlerFunction(SocialService socialService, int i) {
        this.kind = i;
        this.owner = socialService;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The mapper is cast to ErrorMapperImpl, so an owner holding another mapper type
                // makes apply throw ClassCastException before any source is built.
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 1:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 2:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 3:
                return new SingleError<>(Functions.justCallable(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj)));
            case 4:
                // The mapped Throwable is passed directly, so each subscriber of this Completable
                // receives that same instance.
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            case 5:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            case 6:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
            default:
                return new CompletableError(((ErrorMapperImpl) this.owner.errorMapper).mapError((Throwable) obj));
        }
    }
}
