/*
 * Pushes one captured competition into a competition view when an Rx stream emits, with the
 * constructor's type picking the action. Type 0 treats the emitted value as a Long and redraws the
 * start-to-end period. Any other type shows the whole competition and ignores the value.
 */
package app.competition2;
import io.reactivex.functions.Consumer;

import com.lorriro.rest.model.challenges.Competition;

import kotlin.jvm.internal.Intrinsics;


public final class CompetitionConsumer implements Consumer {
    public final int type;
    public final CompetitionPresenter.CompetitionView view;
    public final Competition competition;

    @Override
    public final void accept(Object obj) {
        // Both branches read the view and competition captured at construction, and the checks
        // throw at once if either was passed as null.
        switch (type) {
            case 0: {
                CompetitionPresenter.CompetitionView view = this.view;
                Competition competition = this.competition;
                Long l = (Long) obj;
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullParameter(competition, "$competition");
                view.showPeriod(competition.getStartDateTime(), competition.getEndDateTime());
                return;
            }
            default: {
                CompetitionPresenter.CompetitionView view = this.view;
                Competition competition = this.competition;
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullParameter(competition, "$competition");
                view.showCompetition(competition);
                return;
            }
        }
    }

    public CompetitionConsumer(CompetitionPresenter.CompetitionView view, Competition competition, int type) {
        this.type = type;
        this.view = view;
        this.competition = competition;
    }
}
