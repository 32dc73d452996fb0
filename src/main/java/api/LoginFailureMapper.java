/*
 * Error-resume function for RxJava chains: it passes the failure Throwable through the client's
 * errorMapper and returns a source that fails at once with the mapped error. The type field
 * selects the source kind: 0 and 1 give a CompletableError, and every other value gives a
 * SingleError.
 */
package api;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.single.SingleError;
import java.util.concurrent.Callable;

public final class LoginFailureMapper implements Function {
    public final int type;
    public final SourceWithErrorMapper client;

    public LoginFailureMapper(SourceWithErrorMapper sourceWithErrorMapper, int i) {
        this.type = i;
        this.client = sourceWithErrorMapper;
    }

    // Maps the failure through the client's error mapper and turns it into an error source.
    @Override
    public final Object apply(Object obj) {
        // The type must match the stream being resumed, since the returned source replaces either
        // a Completable or a Single.
        switch (this.type) {
            case 0:
                return new CompletableError(this.client.errorMapper.mapError((Throwable) obj));
            case 1:
                return new CompletableError(this.client.errorMapper.mapError((Throwable) obj));
            case 2:
                return new SingleError<>(Functions.justCallable(this.client.errorMapper.mapError((Throwable) obj)));
            default:
                return new SingleError<>(Functions.justCallable(this.client.errorMapper.mapError((Throwable) obj)));
        }
    }
}
