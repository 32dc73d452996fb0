package api;

import completion.CompletionError;
import functions.Function;
import results.ListResult;
import rxsupport.RxFunctions;

// Turns a failure into an error result, after passing it through the owner's error mapper.
public final class ApiErrorMapFunction implements Function {
    public final int kind;
    public final ProgressService owner;

    public ApiErrorMapFunction(ProgressService progressService, int i) {
        this.kind = i;
        this.owner = progressService;
    }

    @Override
    public final Object apply(Object obj) {
        // Kinds 0, 4, 6 and 8 yield a completion error; kinds 1 to 3, 5, 7 and any unknown kind
        // wrap the mapped error in a single-value list result.
        switch (this.kind) {
            case 0:
                // Throws ClassCastException if the input is not a Throwable or the owner's mapper
                // is not an ErrorMapperImpl.
                return new CompletionError(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj));
            case 1:
                return new ListResult<>(new RxFunctions.Just<>(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj)));
            case 2:
                return new ListResult<>(new RxFunctions.Just<>(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj)));
            case 3:
                return new ListResult<>(new RxFunctions.Just<>(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj)));
            case 4:
                return new CompletionError(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj));
            case 5:
                return new ListResult<>(new RxFunctions.Just<>(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj)));
            case 6:
                return new CompletionError(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj));
            case 7:
                return new ListResult<>(new RxFunctions.Just<>(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj)));
            case 8:
                return new CompletionError(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj));
            default:
                return new ListResult<>(new RxFunctions.Just<>(((ErrorMapperImpl) this.owner.errorMapper).map((Throwable) obj)));
        }
    }
}
