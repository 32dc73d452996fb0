package app.wall;

import api.SocialService;
import app.mvp.BasePresenter;
import comments.CommentsView;
import com.lorriro.rest.model.calleno.Post;
import com.lorriro.rest.model.calleno.UserPost;
import com.lorriro.rest.model.calleno.TwResponse;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's comments on the old walls: loads them from the server (again on a pull, RefreshListener
 * kind 8) and sends a new one.
 */
public class CommentsPresenter extends BasePresenter<CommentsView> {
    private final SocialService socialService;
    private final Post post;
    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;
    /** The comments as the screen lists them (DeleteItemTask removes a deleted one). */
    public List<Post> comments = new ArrayList<>();

    public CommentsPresenter(SocialService socialService, Post post, Scheduler ioScheduler, Scheduler mainScheduler) {
        this.socialService = socialService;
        this.post = post;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    /** Loads the post's comments again (the first page, as the server lists them). */
    public void reload() {
        if (view != null) {
            view.showCommentProgress(true);
        }
        addSubscription(socialService.getApi().getPostComments(post.getId())
                .map(TwResponse::getResults)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(comments -> {
                    this.comments = new ArrayList<>(comments);
                    if (view != null) {
                        view.showComments(this.comments);
                    }
                }, this::showError));
    }

    public void sendComment(String text) {
        if (view != null) {
            view.showCommentProgress(true);
        }
        addSubscription(socialService.getApi().createComment(post.getId(), new UserPost(text))
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(comment -> {
                    if (view != null) {
                        view.onCommentSent();
                    }
                }, this::showError));
    }

    public Post getPost() {
        return post;
    }

    public int getCommentCount() {
        return comments.size();
    }

    private void showError(Throwable error) {
        if (view != null) {
            view.showError(error);
        }
    }
}
