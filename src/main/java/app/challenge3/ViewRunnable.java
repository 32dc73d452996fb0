package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import callbacks.Procedure;

/**
 * Kind 1 is the onFinished step of joining a team. It runs after success or error and undoes the
 * setJoinButtonEnabled(true) done on subscribe.
 */
public final class ViewRunnable implements Procedure {
    public final int kind;

    public final ChallengeTeamsPresenter.View2 view;

    public ViewRunnable(
            ChallengeTeamsPresenter.View2 view,
            int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChallengeTeamsPresenter.View2 view = this.view;
                Intrinsics.checkNotNullParameter(view, "$view");
                view.setLoading(false);
                return;
            default:
                ChallengeTeamsPresenter.View2 view2 = this.view;
                Intrinsics.checkNotNullParameter(view2, "$view");
                view2.setJoinButtonEnabled(false);
                return;
        }
    }
}
