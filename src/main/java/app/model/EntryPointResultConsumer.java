package app.model;

import com.lorriro.managers.global.EntryPointManager;

import mk.e_2;

import functions.l_2;

public final class EntryPointResultConsumer implements e_2 {
    public final int type;

    public final l_2 handleResult;

    public EntryPointResultConsumer(final l_2 handleResult, final int type) {
        this.type = type;
        this.handleResult = handleResult;
    }

    @Override
    public final void accept(final Object i) {
        // Type 0 forwards the check result. Any other type treats the value as a failure and
        // passes UNKNOWNEXCEPTION instead, so handleResult is invoked on both paths.
        switch (this.type) {
            case 0: {
                final l_2 handleResult = this.handleResult;
                final EntryPointManager.Result result = (EntryPointManager.Result) i;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handleResult, "$handleResult");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "it");
                handleResult.invoke(result);
                return;
            }
            default: {
                final l_2 handleResult2 = this.handleResult;
                Throwable e2 = (Throwable) i;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handleResult2, "$handleResult");
                tm.a_2.e(e2, "EntryPointManager.performCheck threw an exception");
                handleResult2.invoke(EntryPointManager.Result.UNKNOWNEXCEPTION);
                return;
            }
        }
    }
}
