/*
 * Runs as a completion action for WallPostsPresenter, with the mode chosen at construction. Modes
 * 0, 1 and 2 each only stop the refresh indicator. Any other mode finishes a post deletion: it
 * logs, stops refreshing and then tells the view the post was deleted. Each view call reads
 * presenter.view again and skips it when null.
 */
package app.wall;

import logging.Logger;
import app.rx.RxActions;
import app.calleno.PostListView;

public final class PostDeleteAction implements RxActions {
    public final int mode;
    public final WallPostsPresenter presenter;

    public PostDeleteAction(WallPostsPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override public void run() {
        switch (mode) {
            case 0: {
                final WallPostsPresenter presenter = this.presenter;
                PostListView view = presenter.view;
                if (view != null) {
                    view.setRefreshing(false);
                }
                return;
            }
            case 1: {
                final WallPostsPresenter presenter = this.presenter;
                PostListView view = presenter.view;
                if (view != null) {
                    view.setRefreshing(false);
                }
                return;
            }
            case 2: {
                final WallPostsPresenter presenter = this.presenter;
                PostListView view = presenter.view;
                if (view != null) {
                    view.setRefreshing(false);
                }
                return;
            }
            // Only a mode outside 0 to 2 reports a deletion, so the instance that ends a delete
            // request must be built with such a mode.
            default: {
                final WallPostsPresenter presenter = this.presenter;
                Logger.debug("successfullyDeletedPost() called");
                PostListView view = presenter.view;
                if (view != null) {
                    view.setRefreshing(false);
                }
                // The view is read again before the second call, and refreshing is stopped before
                // onPostDeleted runs.
                view = presenter.view;
                if (view != null) {
                    view.onPostDeleted();
                }
                return;
            }
        }
    }
}
