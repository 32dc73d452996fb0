/*
 * Covers the start and the failure of a topic-list load for one view. The subscription branch,
 * kind 0, shows the loading state. The failure branch logs the error, hides loading and shows the
 * error wrapped in a ResponseException.
 */
package app.discover;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import logging.Logger;
import io.reactivex.disposables.Disposable;
import com.lorriro.rest.ResponseException;

public final class TopicListErrorConsumer implements Consumer {
    // 0 handles the subscription, any other value handles a loading failure
    public final int kind;
    public final TopicsPresenter.TopicsView view;

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                TopicsPresenter.TopicsView subscribeView = this.view;
                // The Disposable is only cast and not kept, so this branch cannot cancel the load.
                Disposable actionResult = (Disposable) value;
                Intrinsics.checkNotNullParameter(subscribeView, "$view");
                subscribeView.showLoading();
                return;
            default:
                TopicsPresenter.TopicsView errorView = this.view;
                Throwable throwable = (Throwable) value;
                Intrinsics.checkNotNullParameter(errorView, "$view");
                Logger.error(throwable, "Failed to retrieve topic list");
                // Loading is hidden before the error is shown, which undoes the state set by the
                // subscription branch.
                errorView.hideLoading();
                errorView.showError(new ResponseException(throwable));
                return;
        }
    }

    public TopicListErrorConsumer(TopicsPresenter.TopicsView topicsView, int kind) {
        this.kind = kind;
        this.view = topicsView;
    }
}
