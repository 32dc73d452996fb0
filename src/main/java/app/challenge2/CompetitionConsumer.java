/*
 * Callbacks that update a competition view from a Competition captured at construction. For
 * switchIndex 0 or 1 the view shows that competition's available trackers. Any other value shows
 * the full competition details. The emitted value is ignored, so what is shown always reflects the
 * captured object and not what the stream emits.
 */
package app.challenge2;
import io.reactivex.functions.Consumer;

import com.lorriro.rest.model.challenges.Competition;

public final class CompetitionConsumer implements Consumer {
    // Selects which of the grouped callbacks this instance runs.
    public final int switchIndex;
    public final ChallengeCompetitionPresenter.CompetitionView view;
    public final Competition competition;

    public CompetitionConsumer(ChallengeCompetitionPresenter.CompetitionView view, Competition competition, int switchIndex) {
        this.switchIndex = switchIndex;
        this.view = view;
        this.competition = competition;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.switchIndex) {
            case 0:
                this.view.showTrackerList(this.competition.getTrackersAvailable());
                return;
            case 1:
                this.view.showTrackerList(this.competition.getTrackersAvailable());
                return;
            default:
                this.view.showCompetitionDetails(this.competition);
                return;
        }
    }
}
