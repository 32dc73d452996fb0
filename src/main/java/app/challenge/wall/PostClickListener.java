package app.challenge.wall;

import android.content.Context;
import android.view.View;

import app.assessment.HealthRiskResultAdapter;
import app.base.RuntimeChecks;
import app.config.AppConfig;
import app.metrics.ShareHelper;
import com.allianz.wellness.R;
import com.lorriro.feature.challenge.detail.teamwall.WallView;
import com.lorriro.rest.model.calleno.Post;
import reactive.ActionResult;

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
        // Kind 0 comes from a wall post, kind 1 from the health-risk adapter.
        switch (kind) {
            case 0:
                {
                    WallView wallView = (WallView) target;
                    // When canReport is true the post is reported by e-mail; otherwise this click
                    // deletes it.
                    if (wallView.getPresenter().canReport(position)) {
                        // report the post by e-mail
                        PostListPresenter presenter = wallView.getPresenter();
                        WallNavigator navigator = presenter.navigator;
                        if (navigator == null) {
                            RuntimeChecks.throwUninitializedProperty("navigator");
                            throw null;
                        }
                        AppConfig configuration = presenter.configuration;
                        Post post = presenter.posts.get(position);
                        Context context = navigator.contextReference.get();
                        // If the context is gone, nothing is sent.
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
                        PostListPresenter.View postListView = presenter.view;
                        if (postListView != null) {
                            // Loading stays visible until DeleteItemTask hides it; on failure
                            // PresenterConsumer kind 0 hands the Throwable to onError.
                            postListView.showLoading(true);
                        }
                        ActionResult disposable = presenter.repository.deletePost(presenter.posts.get(position).getId())
                                .subscribeOn(presenter.ioScheduler).observeOn(presenter.uiScheduler)
                                .subscribe(new DeleteItemTask(presenter, position), new PresenterConsumer(presenter, 0));
                        // Kept in disposables so the request can be disposed together with the
                        // presenter's other work.
                        presenter.disposables.add(disposable);
                    }
                    return;
                }
            default:
                {
                    HealthRiskResultAdapter adapter = (HealthRiskResultAdapter) target;
                    // The listener gets position - 1, so position 1 maps to item 0.
                    adapter.listener.onItemClick(position - 1);
                    return;
                }
        }
    }
}
