/*
 * Handles clicks on posts in a WallView and on rows of a HealthRiskResultAdapter, with kind fixed
 * by the constructor used. For another user's post it builds an e-mail whose subject carries the
 * post id and whose body carries the post's message, and sends it through ShareHelper to the
 * configured report address. For the user's own post it starts a delete through the presenter's
 * client. On success DeleteItemTask removes the post locally, and on error PresenterConsumer kind
 * 0 passes the Throwable to the presenter. For the adapter it pushes the row position into the
 * adapter's positions stream.
 */
package app.challenge.wall;

import android.content.Context;
import android.view.View;

import app.assessment.HealthRiskResultAdapter;
import app.config.AppConfig;
import app.metrics.ShareHelper;
import com.allianz.wellness.R;
import com.lorriro.feature.challenge.detail.teamwall.WallView;
import com.lorriro.rest.model.calleno.Post;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public final class PostClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int position;

    public PostClickListener(WallView wallView, int i) {
        this.kind = 0;
        this.target = wallView;
        this.position = i;
    }

    public PostClickListener(HealthRiskResultAdapter healthRiskResultAdapter, int i) {
        this.kind = 1;
        this.target = healthRiskResultAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    WallView wallView = (WallView) target;
                    // Another user's post is reported by e-mail; the user's own post is deleted.
                    if (wallView.getPresenter().isNotOwnPost(position)) {
                        // report the post by e-mail
                        PostListPresenter presenter = wallView.getPresenter();
                        CommentLauncher navigator = presenter.getCommentLauncher();
                        // A null launcher makes the Kotlin intrinsic throw
                        // UninitializedPropertyAccessException naming navigator, so the throw null
                        // after it is never reached.
                        if (navigator == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("navigator");
                            throw null;
                        }
                        AppConfig configuration = presenter.getConfiguration();
                        Post post = presenter.getPosts().get(position);
                        // If the context reference yields null, no e-mail is built and the click
                        // has no effect.
                        Context context = navigator.getContextRef().get();
                        if (context != null) {
                            String subject = context.getResources()
                                    .getString(R.string.social_report_comment_id, post.getId());
                            String body = context.getResources()
                                    .getString(R.string.social_report_comment_body, post.getMessage());
                            String chooserTitle = context.getResources().getString(R.string.report_chooser_title);
                            ShareHelper.sendEmail(context, configuration.getReportEmail(), subject, body, chooserTitle);
                        }
                    } else {
                        // delete the post
                        PostListPresenter presenter = wallView.getPresenter();
                        PostListPresenter.PostListView postListView = presenter.view;
                        if (postListView != null) {
                            // The loading indicator goes on before the request starts, and
                            // DeleteItemTask turns it off on success.
                            postListView.showLoading(true);
                        }
                        // The id is read from the list at click time. The same position is handed
                        // to DeleteItemTask, which removes that index once the request completes
                        // on the observe scheduler.
                        Disposable disposable = presenter.getClient().deletePost(presenter.getPosts().get(position).getId())
                                .subscribeOn(presenter.getSubscribeScheduler()).observeOn(presenter.getObserveScheduler())
                                .subscribe(new DeleteItemTask(presenter, position), new PresenterConsumer(presenter, 0));
                        // Kept in the presenter's subscriptions so the request can be disposed
                        // together with its other work.
                        presenter.addSubscription(disposable);
                    }
                    return;
                }
            default:
                {
                    HealthRiskResultAdapter adapter = (HealthRiskResultAdapter) target;
                    // The adapter's more-info clicks take the bound position; their listeners
                    // subtract the header row, so position 1 maps to item 0.
                    adapter.getPositions().onNext(position);
                    return;
                }
        }
    }
}
