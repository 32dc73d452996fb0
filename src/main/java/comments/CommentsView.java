package comments;

import com.lorriro.rest.model.calleno.Post;

import java.util.List;

/**
 * The comments screen as CommentsPresenter sees it.
 */
public interface CommentsView {
    void showComments(List<Post> comments);

    void showCommentProgress(boolean visible);

    /** A comment was taken by the server. */
    void onCommentSent();

    void showError(Throwable error);
}
