/*
 * Applies a completed like change as an RxJava Action: it toggles the Likes object in place, hides
 * the list's loading indicator and redraws only the row at position. Each view call is skipped
 * while the presenter has no view.
 */
package app.challenge.wall;

import com.lorriro.rest.model.timeline.Likes;
import io.reactivex.functions.Action;

public final class ToggleLikeTask implements Action {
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
        this.likes.toggle();
        PostListPresenter.PostListView postListView = this.presenter.view;
        if (postListView != null) {
            postListView.showLoading(false);
        }
        PostListPresenter.PostListView postListView2 = this.presenter.view;
        if (postListView2 != null) {
            postListView2.notifyItemChanged(this.position);
        }
    }
}
