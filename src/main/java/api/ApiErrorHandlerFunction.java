package api;

import completion.CompletionError;
import functions.Function;
import results.ListResult;
import rxsupport.RxFunctions;

// Turns a failure into an error result, after passing it through the owner's error mapper.
public final class ApiErrorHandlerFunction implements Function {
    public final int kind;
    public final SocialService owner;

    public ApiErrorHandlerFunction(SocialService socialService, int i) {
        this.kind = i;
        this.owner = socialService;
    }

    @Override
    public final Object apply(Object obj) {
        // Kinds 0 to 3 wrap the mapped error in a single-value list result; kinds 4 to 6 and any
        // unknown kind yield a completion error.
        switch (this.kind) {
            case 0:
                // The input must be a Throwable and the owner's mapper an ErrorMapperImpl, or the
                // casts throw ClassCastException.
                return new ListResult<>(new RxFunctions.Just<>(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj)));
            case 1:
                return new ListResult<>(new RxFunctions.Just<>(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj)));
            case 2:
                return new ListResult<>(new RxFunctions.Just<>(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj)));
            case 3:
                return new ListResult<>(new RxFunctions.Just<>(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj)));
            case 4:
                return new CompletionError(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj));
            case 5:
                return new CompletionError(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj));
            case 6:
                return new CompletionError(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj));
            default:
                return new CompletionError(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj));
        }
    }
}
