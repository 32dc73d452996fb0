package app.challenge.wall;

import com.lorriro.rest.model.timeline.Likes;
import reactive.functions.RxActions;

public final class ToggleLikeTask implements RxActions {
    public final Likes likes;
    public final PostListPresenter presenter;
    public final int position;

    public ToggleLikeTask(Likes likes, PostListPresenter postListPresenter, int i) {
        this.likes = likes;
        this.presenter = postListPresenter;
        this.position = i;
    }

    @Override
    public final void run() {
        // Flips the like locally, hides loading, then refreshes only the post at position.
        this.likes.toggle();
        PostListPresenter.View postListView = this.presenter.view;
        if (postListView != null) {
            postListView.showLoading(false);
        }
        PostListPresenter.View postListView2 = this.presenter.view;
        if (postListView2 != null) {
            postListView2.notifyPostChanged(this.position);
        }
    }
}
