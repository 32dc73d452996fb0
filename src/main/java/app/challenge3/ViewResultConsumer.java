package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import logging.Logger;
import models.CommentsModel;
import subscriptions.ActionResult;

/**
 * Team screen callbacks by kind. Kinds 0 and 3 expect an ActionResult and kind 1 a CommentsModel.
 * Kinds 2 and 4 expect a Throwable; any other type fails the cast. Kinds 3 and 4 are the subscribe
 * and error steps of joining a team.
 */
public final class ViewResultConsumer implements Consumer {
    public final int kind;

    public final ChallengeTeamsPresenter.View2 view;

    public ViewResultConsumer(
            ChallengeTeamsPresenter.View2 view,
            int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ChallengeTeamsPresenter.View2 view = this.view;
                ActionResult actionResult = (ActionResult) obj;
                Intrinsics.checkNotNullParameter(view, "$view");
                // ViewRunnable kind 0 sets loading back to false.
                view.setLoading(true);
                return;
            case 1:
                ChallengeTeamsPresenter.View2 view2 = this.view;
                CommentsModel commentsModel = (CommentsModel) obj;
                Intrinsics.checkNotNullParameter(view2, "$view");
                Logger.debug("Successfully loaded team members", new Object[0]);
                view2.showTeams(commentsModel);
                return;
            case 2:
                ChallengeTeamsPresenter.View2 view3 = this.view;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(view3, "$view");
                Logger.logError(th, "Error loading team members", new Object[0]);
                // A load error leads to the content view, not to an error state.
                view3.showContent();
                return;
            case 3:
                ChallengeTeamsPresenter.View2 view4 = this.view;
                ActionResult actionResult2 = (ActionResult) obj;
                Intrinsics.checkNotNullParameter(view4, "$view");
                view4.setJoinButtonEnabled(true);
                return;
            default:
                ChallengeTeamsPresenter.View2 view5 = this.view;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(view5, "$view");
                Logger.logError(th2, "Error joining challenge", new Object[0]);
                // A join error shows the empty state instead.
                view5.showEmptyState();
                return;
        }
    }
}
