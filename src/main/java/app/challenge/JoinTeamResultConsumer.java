/*
 * Callbacks for the join-team flow that drive a ChallengesView by branch. Branch 0 shows loading
 * when a team is emitted. Branch 1 hides loading and shows the error. Branch 2 hides loading,
 * navigates back and finishes. Any other value only finishes the view.
 */
package app.challenge;

import timber.log.Timber;

import com.lorriro.rest.model.challenges.Team;

import io.reactivex.functions.Consumer;

// Each instance handles one callback of the join-team flow, chosen by branch.
public final class JoinTeamResultConsumer implements Consumer {
    public final int branch;
    public final ChallengesPresenter.ChallengesView view;

    public JoinTeamResultConsumer(ChallengesPresenter.ChallengesView challengesView, int branch) {
        this.branch = branch;
        this.view = challengesView;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.branch) {
            case 0:
                {
                    ChallengesPresenter.ChallengesView view = this.view;
                    // The team is cast but unused; its arrival only turns loading on.
                    Team team = (Team) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                    view.setLoading(true);
                    return;
                }
            case 1:
                {
                    ChallengesPresenter.ChallengesView view = this.view;
                    Throwable error = (Throwable) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                    view.setLoading(false);
                    String message = error.getMessage();
                    // A throwable with no message shows an empty error string.
                    view.showError(message == null ? "" : message);
                    return;
                }
            case 2:
                {
                    ChallengesPresenter.ChallengesView view = this.view;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                    Timber.i("Successfully joined team");
                    view.setLoading(false);
                    // Loading is cleared before navigating back and finishing.
                    view.navigateBack();
                    view.finish();
                    return;
                }
            default:
                {
                    ChallengesPresenter.ChallengesView view = this.view;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                    view.finish();
                    return;
                }
        }
    }
}
