package app.challenge.wall;

import com.lorriro.rest.model.calleno.TwResponse;
import reactive.functions.RxConsumer;

public final class PresenterConsumer implements RxConsumer {
    public final int kind;
    public final PostListPresenter presenter;

    public PresenterConsumer(PostListPresenter postListPresenter,int i) {
        this.kind = i;
        this.presenter = postListPresenter;
    }

    @Override
    public final void accept(Object obj) {
        // Only kind 1 handles a page of posts; every other kind expects a Throwable and passes it
        // to onError.
        switch (kind) {
            case 0:
                presenter.onError((Throwable) obj);
                return;
            case 1:
                {
                    TwResponse response = (TwResponse) obj;
                    // The next value is stored before the posts are shown.
                    presenter.next = response.getNext();
                    presenter.showPosts(response.getResults());
                    PostListPresenter.View postListView = presenter.view;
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
