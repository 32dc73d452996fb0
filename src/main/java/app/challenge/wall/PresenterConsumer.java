/*
 * Receives RxJava results for a PostListPresenter, with kind fixed at construction. Kind 1 takes a
 * loaded TwResponse page: it stores the response's next value as the cursor, shows its results and
 * hides the loading indicator.
 */
package app.challenge.wall;

import com.lorriro.rest.model.calleno.TwResponse;
import io.reactivex.functions.Consumer;

public final class PresenterConsumer implements Consumer {
    public final int kind;
    public final PostListPresenter presenter;

    public PresenterConsumer(PostListPresenter postListPresenter,int i) {
        this.kind = i;
        this.presenter = postListPresenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                // Kind 0, kind 2 and any other value all cast the item to Throwable and pass it to
                // onError, so those kinds only fit error consumers.
                presenter.onError((Throwable) obj);
                return;
            case 1:
                {
                    TwResponse response = (TwResponse) obj;
                    presenter.setCursor(response.getNext());
                    presenter.showPosts(response.getResults());
                    PostListPresenter.PostListView postListView = presenter.view;
                    if (postListView != null) {
                        postListView.showLoading(false);
                    }
                    return;
                }
            case 2:
                presenter.onError((Throwable) obj);
                return;
            default:
                presenter.onError((Throwable) obj);
                return;
        }
    }
}
