/*
 * Consumes the steps of creating a wall post for WallPresenter, and the mode chooses the step.
 * Mode 0 shows progress when the action starts. Mode 1 passes the created Post to the view, clears
 * draftText and hides progress. Any other mode hides progress and logs the error. The view is read
 * without a null check, so these calls need an attached view.
 */
package app.wall;

import com.lorriro.rest.model.calleno.Post;

import logging.Logger;
import app.rx.ActionResult;
import app.rx.Consumer;
import app.calleno.PostCreateView;

public final class PostCreateConsumer implements Consumer {
    public final int mode;
    public final WallPresenter presenter;

    public PostCreateConsumer(WallPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override public void accept(Object t) {
        switch (mode) {
            case 0: {
                final ActionResult actionResult = (ActionResult) t;
                final WallPresenter wallPresenter = this.presenter;
                PostCreateView view = wallPresenter.view;
                view.showProgress();
                return;
            }
            case 1: {
                final Post post = (Post) t;
                final WallPresenter presenter = this.presenter;
                Logger.debug("Successfully create a new post");
                PostCreateView view = presenter.view;
                view.onPostCreated(post);
                // The draft is cleared only on success, so the typed text survives a failed
                // creation.
                presenter.draftText = "";
                view = presenter.view;
                view.hideProgress();
                return;
            }
            default: {
                final Throwable error = (Throwable) t;
                final WallPresenter presenter2 = this.presenter;
                PostCreateView view = presenter2.view;
                // Progress is hidden before logging, so the spinner stops even though the error is
                // only logged and not shown.
                view.hideProgress();
                Logger.error(error, "Failed to create a new post");
                return;
            }
        }
    }
}
