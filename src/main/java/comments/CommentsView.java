package comments;

import com.lorriro.rest.model.calleno.Post;

import org.threeten.bp.ZonedDateTime;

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

    /** The comment at this position was deleted (the presenter's list no longer holds it). */
    void removeComment(int position);

    /** The post's date and comment count after a change. */
    void updatePostInfo(ZonedDateTime dateCreated, int commentCount);
}
