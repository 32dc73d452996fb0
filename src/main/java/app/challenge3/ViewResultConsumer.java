/*
 * Drives a TeamDetailsView through team member loading and team joining. Kind 0 turns loading on,
 * kind 1 shows the loaded members, and kind 2 logs a load error and shows content. Kind 3 enables
 * the join button on subscribe, and the default kind logs a join error and shows the empty state.
 */
package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import logging.Logger;
import androidx.paging.PagedList;
import io.reactivex.disposables.Disposable;

/**
 * Team screen callbacks by kind. Kinds 0 and 3 expect an Disposable and kind 1 a PagedList.
 * Kinds 2 and 4 expect a Throwable; any other type fails the cast. Kinds 3 and 4 are the subscribe
 * and error steps of joining a team.
 */
public final class ViewResultConsumer implements Consumer {
    public final int kind;

    public final TeamDetailsPresenter.TeamDetailsView view;

    public ViewResultConsumer(
            TeamDetailsPresenter.TeamDetailsView view,
            int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                TeamDetailsPresenter.TeamDetailsView view = this.view;
                // Only cast, never read; loading is switched on as the request starts.
                Disposable actionResult = (Disposable) obj;
                Intrinsics.checkNotNullParameter(view, "$view");
                view.setLoading(true);
                return;
            case 1:
                TeamDetailsPresenter.TeamDetailsView view2 = this.view;
                PagedList commentsModel = (PagedList) obj;
                Intrinsics.checkNotNullParameter(view2, "$view");
                Logger.debug("Successfully loaded team members", new Object[0]);
                // The PagedList is passed straight to showTeams without being inspected.
                view2.showTeams(commentsModel);
                return;
            case 2:
                TeamDetailsPresenter.TeamDetailsView view3 = this.view;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(view3, "$view");
                Logger.logError(th, "Error loading team members", new Object[0]);
                // A failed member load ends in the content view, not an error view; the error is
                // only logged.
                view3.showContent();
                return;
            case 3:
                TeamDetailsPresenter.TeamDetailsView view4 = this.view;
                Disposable actionResult2 = (Disposable) obj;
                Intrinsics.checkNotNullParameter(view4, "$view");
                // Counterpart of ViewRunnable kind 1, which sets the button back to false in
                // doFinally.
                view4.setJoinButtonEnabled(true);
                return;
            default:
                TeamDetailsPresenter.TeamDetailsView view5 = this.view;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(view5, "$view");
                Logger.logError(th2, "Error joining challenge", new Object[0]);
                // Shows the empty state after a failed join, with the error only in the log.
                view5.showEmptyState();
                return;
        }
    }
}
