/*
 * Handles the results of WallPostsPresenter's wall requests, and the mode fixed at construction
 * chooses which result. Modes 0, 3, 6 and 9 turn refreshing on. Mode 1 replaces the post list and
 * mode 4 appends one post, and both then report the latest post date and the post count. Modes 2
 * and 5 stop refreshing and show the error. Modes 7 and 8 log and show the error without touching
 * refresh. Any other mode logs a failed deletion, stops refreshing and shows the error. List
 * changes always happen, while each view call rereads presenter.view and is skipped when it is
 * null.
 */
package app.wall;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.calleno.Post;

import logging.Logger;
import app.rx.ActionResult;
import app.rx.Consumer;
import app.calleno.PostListView;

import java.util.List;

public final class WallResultConsumer implements Consumer {
    public final int mode;
    public final WallPostsPresenter presenter;

    public WallResultConsumer(WallPostsPresenter presenter, int mode) {
        this.mode = mode;
        // The switch has only a default, so every mode stores the presenter the same way.
        switch (mode) {
            default:
                this.presenter = presenter;
                return;
        }
    }

    @Override public void accept(Object actionResult) {
        switch (mode) {
            case 0: {
                final ActionResult it = (ActionResult) actionResult;
                final WallPostsPresenter presenter = this.presenter;
                PostListView view = presenter.view;
                if (view != null) {
                    view.setRefreshing(true);
                    return;
                }
                return;
            }
            case 1: {
                List list = (List) actionResult;
                WallPostsPresenter presenter2 = this.presenter;
                // Clearing before addAll replaces the list instead of merging, so loading the same
                // posts again does not duplicate them.
                presenter2.posts.clear();
                presenter2.posts.addAll(list);
                PostListView view2 = presenter2.view;
                if (view2 != null) {
                    view2.showPosts(presenter2.posts, true);
                }
                PostListView view3 = presenter2.view;
                if (view3 != null) {
                    // Latest post and count are read after the list update, so they describe the
                    // new contents.
                    view3.onPostDateChanged(presenter2.getLatestPost().getDateCreated(), presenter2.getPostCount());
                    return;
                }
                return;
            }
            case 2: {
                Throwable e = (Throwable) actionResult;
                WallPostsPresenter presenter3 = this.presenter;
                PostListView view4 = presenter3.view;
                if (view4 != null) {
                    view4.setRefreshing(false);
                }
                PostListView view5 = presenter3.view;
                if (view5 != null) {
                    view5.showError(new ResponseException(e));
                    return;
                }
                return;
            }
            case 3: {
                final ActionResult it2 = (ActionResult) actionResult;
                final WallPostsPresenter presenter4 = this.presenter;
                PostListView view6 = presenter4.view;
                if (view6 != null) {
                    view6.setRefreshing(true);
                    return;
                }
                return;
            }
            case 4: {
                Post post = (Post) actionResult;
                WallPostsPresenter presenter5 = this.presenter;
                // The size is read before the add, which makes it the new post's index: with three
                // posts, indexOf is 3 and the post lands at position 3.
                final int indexOf = presenter5.posts.size();
                presenter5.posts.add(post);
                PostListView view7 = presenter5.view;
                if (view7 != null) {
                    // The view receives the appended post together with that index.
                    view7.onPostCommentsChanged(post, indexOf);
                }
                PostListView view8 = presenter5.view;
                if (view8 != null) {
                    view8.onPostDateChanged(presenter5.getLatestPost().getDateCreated(), presenter5.getPostCount());
                    return;
                }
                return;
            }
            case 5: {
                final Throwable it3 = (Throwable) actionResult;
                final WallPostsPresenter presenter6 = this.presenter;
                PostListView view9 = presenter6.view;
                if (view9 != null) {
                    view9.setRefreshing(false);
                }
                PostListView view10 = presenter6.view;
                if (view10 != null) {
                    view10.showError(new ResponseException(it3));
                    return;
                }
                return;
            }
            case 6: {
                final ActionResult it4 = (ActionResult) actionResult;
                final WallPostsPresenter presenter7 = this.presenter;
                PostListView view5 = presenter7.view;
                if (view5 != null) {
                    view5.setRefreshing(true);
                    return;
                }
                return;
            }
            case 7: {
                final Throwable t = (Throwable) actionResult;
                final WallPostsPresenter presenter8 = this.presenter;
                Logger.error(t, "Error deleting comment");
                PostListView view = presenter8.view;
                if (view != null) {
                    view.showError(new ResponseException(t));
                    return;
                }
                return;
            }
            case 8: {
                final Throwable it5 = (Throwable) actionResult;
                final WallPostsPresenter presenter9 = this.presenter;
                Logger.error(it5, "likeStatusChangeFailed");
                // This case and the default build the ResponseException from the message string
                // only, while cases 2, 5 and 7 wrap the whole Throwable.
                final ResponseException error = new ResponseException(it5.getMessage());
                PostListView view11 = presenter9.view;
                if (view11 != null) {
                    view11.showError(error);
                    return;
                }
                return;
            }
            case 9: {
                final ActionResult it6 = (ActionResult) actionResult;
                final WallPostsPresenter presenter10 = this.presenter;
                PostListView view12 = presenter10.view;
                if (view12 != null) {
                    view12.setRefreshing(true);
                    return;
                }
                return;
            }
            default: {
                final Throwable it7 = (Throwable) actionResult;
                final WallPostsPresenter presenter11 = this.presenter;
                Logger.error(it7, "failedToDeletePost");
                PostListView view13 = presenter11.view;
                if (view13 != null) {
                    // Unlike cases 7 and 8, this path stops refreshing before it shows the error.
                    view13.setRefreshing(false);
                }
                final ResponseException error2 = new ResponseException(it7.getMessage());
                PostListView view14 = presenter11.view;
                if (view14 != null) {
                    view14.showError(error2);
                    return;
                }
                return;
            }
        }
    }
}
