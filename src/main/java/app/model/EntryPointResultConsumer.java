/*
 * Adapts an RxJava result stream to a Kotlin callback, with the branch fixed by the constructor's
 * type. Type 0 passes the received EntryPointManager.Result on. Any other type logs the received
 * Throwable and passes Result.UNKNOWNEXCEPTION instead, so the callback gets a Result on success
 * and on failure.
 */
package app.model;

import com.lorriro.managers.global.EntryPointManager;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class EntryPointResultConsumer implements Consumer {
    public final int type;

    public final Function1 handleResult;

    public EntryPointResultConsumer(final Function1 handleResult, final int type) {
        this.type = type;
        this.handleResult = handleResult;
    }

    @Override
    public final void accept(final Object i) {
        switch (this.type) {
            case 0: {
                final Function1 handleResult = this.handleResult;
                final EntryPointManager.Result result = (EntryPointManager.Result) i;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handleResult, "$handleResult");
                // A null result fails here with a Kotlin null-check exception before the callback
                // runs.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "it");
                handleResult.invoke(result);
                return;
            }
            default: {
                final Function1 handleResult2 = this.handleResult;
                Throwable e2 = (Throwable) i;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handleResult2, "$handleResult");
                timber.log.Timber.e(e2, "EntryPointManager.performCheck threw an exception");
                handleResult2.invoke(EntryPointManager.Result.UNKNOWNEXCEPTION);
                return;
            }
        }
    }
}
