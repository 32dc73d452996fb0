package api;

import completion.CompletionError;
import functions.Function;
import results.ListResult;
import rxsupport.RxFunctions;

// Turns a failure into an error result, after passing it through the owner's error mapper.
public final class ApiErrorFunction implements Function {
    public final int kind;
    public final MultiRegionService owner;

    /**
     * The kind picks the result shape in apply; the owner supplies the error mapper.
     */
    public ApiErrorFunction(MultiRegionService multiRegionService, int i) {
        this.kind = i;
        this.owner = multiRegionService;
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 3 alone yields a completion error; kinds 0 to 2 and any other value wrap the mapped
        // error in a single-value list result.
        switch (this.kind) {
            case 0:
                return new ListResult<>(new RxFunctions.Just<>(this.owner.errorMapper.map((Throwable) obj)));
            case 1:
                return new ListResult<>(new RxFunctions.Just<>(this.owner.errorMapper.map((Throwable) obj)));
            case 2:
                return new ListResult<>(new RxFunctions.Just<>(this.owner.errorMapper.map((Throwable) obj)));
            case 3:
                return new CompletionError(this.owner.errorMapper.map((Throwable) obj));
            default:
                return new ListResult<>(new RxFunctions.Just<>(this.owner.errorMapper.map((Throwable) obj)));
        }
    }
}
