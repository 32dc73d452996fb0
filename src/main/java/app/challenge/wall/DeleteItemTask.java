/*
 * Applies a finished delete to the local list and the screen, as an RxJava Action holding a
 * presenter and the item's list index. Kind 0 removes the post from the PostListPresenter's list,
 * hides the loading indicator and redraws the whole list through showPosts. Any other kind logs
 * success, removes the comment from the CommentsPresenter's list, removes that one row from the
 * view and refreshes the post's creation date and comment count.
 */
package app.challenge.wall;

import app.wall.CommentsPresenter;
import comments.CommentsView;
import logging.Logger;
import io.reactivex.functions.Action;

/**
 * Runs after a post (kind 0) or a comment (kind 1) was deleted.
 */
public final class DeleteItemTask implements Action {
    public final int kind;
    public final Object target;
    public final int position;

    public DeleteItemTask(PostListPresenter postListPresenter, int i) {
        this.kind = 0;
        this.target = postListPresenter;
        this.position = i;
    }

    public DeleteItemTask(CommentsPresenter commentsPresenter, int i) {
        this.kind = 1;
        this.target = commentsPresenter;
        this.position = i;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    PostListPresenter presenter = (PostListPresenter) target;
                    // The entry is taken out of the list before the view is told, so the list and
                    // the view agree when showPosts redraws it.
                    presenter.getPosts().remove(position);
                    PostListPresenter.PostListView postListView = presenter.view;
                    if (postListView != null) {
                        postListView.showLoading(false);
                    }
                    presenter.showPosts(presenter.getPosts());
                    return;
                }
            // Only the CommentsPresenter constructor sets a kind other than 0, so every run
            // reaching this branch holds a CommentsPresenter.
            default:
                {
                    CommentsPresenter presenter = (CommentsPresenter) target;
                    Logger.log("deleteComment success");
                    // The comment leaves the list before removeComment gets the same index, so the
                    // list and the view's rows stay aligned.
                    presenter.comments.remove(position);
                    CommentsView commentsView = (CommentsView) presenter.view;
                    if (commentsView != null) {
                        commentsView.removeComment(position);
                    }
                    CommentsView commentsView2 = (CommentsView) presenter.view;
                    if (commentsView2 != null) {
                        commentsView2.updatePostInfo(presenter.getPost().getDateCreated(), presenter.getCommentCount());
                    }
                    return;
                }
        }
    }
}
