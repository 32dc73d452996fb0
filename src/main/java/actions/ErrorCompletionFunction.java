package actions;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import logging.Logger;

/**
 * Lets a sign-out step that fails (the local clean-up or the tracker reset) complete: the error is
 * logged and the sign-out goes on.
 */
public final class ErrorCompletionFunction implements Function<Throwable, CompletableSource> {
    public static final ErrorCompletionFunction INSTANCE = new ErrorCompletionFunction();

    @Override
    public CompletableSource apply(Throwable error) {
        Logger.logError(error);
        return Completable.complete();
    }
}
