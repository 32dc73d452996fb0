/*
 * Join-challenge callbacks on ChallengeCompetitionPresenter. Index 0 handles success: it logs the
 * presenter's challenge id and reloads the competition into the presenter's current view. Any
 * other index handles failure: it logs the error and shows its message on the view when a view is
 * attached.
 */
package app.challenge2;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class JoinChallengeConsumer implements Consumer {
    // Selects which of the grouped callbacks this instance runs.
    public final int switchIndex;
    public final ChallengeCompetitionPresenter owner;

    public JoinChallengeConsumer(ChallengeCompetitionPresenter challengeCompetitionPresenter, int switchIndex) {
        this.switchIndex = switchIndex;
        this.owner = challengeCompetitionPresenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.switchIndex) {
            case 0: {
                ChallengeCompetitionPresenter presenter = this.owner;
                Timber.i("Successfully joined challenge: %s", new Object[]{presenter.challengeId});
                // The view is read from the presenter when the callback runs and is not captured
                // at construction.
                ChallengeCompetitionPresenter.CompetitionView view = (ChallengeCompetitionPresenter.CompetitionView) presenter.view;
                presenter.refreshCompetition(view, presenter.challengeId);
                return;
            }
            default: {
                Throwable error = (Throwable) obj;
                Timber.e(error, "Error joining challenge");
                ChallengeCompetitionPresenter.CompetitionView view = (ChallengeCompetitionPresenter.CompetitionView) this.owner.view;
                // The view can be null here, and in that case nothing is shown after the error is
                // logged.
                if (view != null) {
                    String message = error.getMessage();
                    // A Throwable with no message shows an empty string instead of null.
                    view.showError(message == null ? "" : message);
                }
                return;
            }
        }
    }
}
