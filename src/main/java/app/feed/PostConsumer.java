/*
 * Handles both outcomes of a post request for a SocialPresenter, with the branch chosen by kind.
 * With kind 0 the item is the created Post: the success is logged and the view shows its content.
 * With any other kind the item is a Throwable, and the view shows it wrapped in a
 * ResponseException.
 */
package app.feed;

import app.mvp.BasePresenter;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.calleno.Post;

import io.reactivex.functions.Consumer;

public final class PostConsumer implements Consumer {
    public final SocialPresenter presenter;
    public final int kind;

    public PostConsumer(SocialPresenter socialPresenter, int kind) {
        this.kind = kind;
        this.presenter = socialPresenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                BasePresenter presenter = this.presenter;
                Post post = (Post) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                timber.log.Timber.d("Successfully posted");
                // presenter.view can be null. In that case the success is still logged, but
                // nothing is shown.
                SocialPresenter.SocialView socialView = (SocialPresenter.SocialView) presenter.view;
				if (socialView != null) {
					socialView.showContent();
				}
                return;
            }
            // Every kind other than 0 lands here, so the same class also serves as the error
            // consumer when built with, for example, kind 1.
            default: {
                BasePresenter presenter = this.presenter;
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                SocialPresenter.SocialView view = (SocialPresenter.SocialView) presenter.view;
                if (view != null) {
                    view.showError(new ResponseException(error));
                }
            }
        }
    }
}
