package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import logging.Logger;
import io.reactivex.disposables.Disposable;

/**
 * Handles the outcome of reporting a post. Kind 0 expects the request's Disposable and ignores it.
 * Every other kind expects a Throwable. Each ends by moving postLiveData to Loading or Error.
 */
public final class PostResultConsumer implements Consumer {
    public final int kind;

    public final PostViewModel viewModel;

    public PostResultConsumer(
            PostViewModel postViewModel,
            int i) {
        this.kind = i;
        this.viewModel = postViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PostViewModel postViewModel = this.viewModel;
                Disposable actionResult = (Disposable) obj;
                Intrinsics.checkNotNullParameter(postViewModel, "this$0");
                postViewModel.getPostLiveData().setValue(ReportPostState.Loading.INSTANCE);
                return;
            default:
                PostViewModel postViewModel2 = this.viewModel;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(postViewModel2, "this$0");
                // The error is logged before the state becomes Error.
                Logger.logError(throwable, "Error reporting post", new Object[0]);
                postViewModel2.getPostLiveData().setValue(ReportPostState.Error.INSTANCE);
                return;
        }
    }
}
