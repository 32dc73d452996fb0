/*
 * Finishing actions for team detail requests, run once a request ends. Kind 0 turns loading off,
 * undoing ViewResultConsumer kind 0, and any other kind disables the join button that
 * ViewResultConsumer kind 3 enabled.
 */
package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Action;

public final class ViewRunnable implements Action {
    public final int kind;

    public final TeamDetailsPresenter.TeamDetailsView view;

    public ViewRunnable(
            TeamDetailsPresenter.TeamDetailsView view,
            int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TeamDetailsPresenter.TeamDetailsView view = this.view;
                Intrinsics.checkNotNullParameter(view, "$view");
                // Runs after success, failure or disposal alike, so loading is never left on.
                view.setLoading(false);
                return;
            default:
                TeamDetailsPresenter.TeamDetailsView view2 = this.view;
                Intrinsics.checkNotNullParameter(view2, "$view");
                // Used in the join request's doFinally, so the button ends up disabled whatever
                // the outcome.
                view2.setJoinButtonEnabled(false);
                return;
        }
    }
}
