/*
 * Reacts to values from a reactive stream for a competition screen, with kind choosing the
 * reaction. Kind 0 opens the competition's details, and any other kind treats the emitted value as
 * a wall type and opens that wall for the competition's id.
 */
package app.competition4;

import com.lorriro.rest.model.challenges.Competition;
import com.lorriro.rest.model.challenges.WallType;

import io.reactivex.functions.Consumer;

public final class CompetitionConsumer implements Consumer {
    public final CompetitionPresenter.CompetitionView view;
    public final Competition competition;
    public final int kind;

    public CompetitionConsumer(final CompetitionPresenter.CompetitionView view, final Competition competition, final int kind) {
        super();
        this.kind = kind;
        this.view = view;
        this.competition = competition;
    }



    @Override
    public final void accept(final Object object) {
        CompetitionPresenter.CompetitionView view;
        Competition competition;
        // Kind 0 ignores the emitted value. The default branch casts it to WallType, so a value of
        // any other type fails with ClassCastException.
        switch(kind) {
            case 0: {
                view = this.view;
                competition = this.competition;
                // Each checkNotNull call throws if the held reference is null, before the view is
                // touched.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(competition, "$competition");
                view.showDetails(competition);
                return;
            }
            default: {
                view = this.view;
                competition = this.competition;
                WallType type = (WallType) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(competition, "$competition");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(type, "it");
                view.showWall(type, competition.getId());
                return;
            }
        }
    }

}
