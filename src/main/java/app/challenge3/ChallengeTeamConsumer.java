/*
 * Handles a team id emitted on the challenge detail screen. The consumer sends a view-teams
 * analytics event labelled with the challenge id, then looks the team up through the presenter. If
 * the team is found, it is stored in the view model and the view is told to show its loading-more
 * state. An id that matches no team still sends the event but changes nothing else. Both index
 * values run the same steps, so the index does not change the outcome.
 */
package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.enterprise.challenge.Team;
import io.reactivex.functions.Consumer;

public final class ChallengeTeamConsumer implements Consumer {
    public final int index;
    public final String challengeId;
    public final ChallengeViewModel challengeViewModel;
    public final TeamChallengeDetailPresenter presenter;
    public final TeamChallengeDetailPresenter.View view;

    public ChallengeTeamConsumer(TeamChallengeDetailPresenter teamChallengeDetailPresenter, String str, ChallengeViewModel challengeViewModel, TeamChallengeDetailPresenter.View view2, int i) {
        this.index = i;
        this.presenter = teamChallengeDetailPresenter;
        this.challengeId = str;
        this.challengeViewModel = challengeViewModel;
        this.view = view2;
    }

    @Override // functions.Consumer
    public final void accept(Object obj) {
        int i = this.index;
        TeamChallengeDetailPresenter teamChallengeDetailPresenter = this.presenter;
        String str = this.challengeId;
        ChallengeViewModel challengeViewModel = this.challengeViewModel;
        TeamChallengeDetailPresenter.View view2 = this.view;
        switch (i) {
            case 0:
                Integer it = (Integer) obj;
                Intrinsics.checkNotNullParameter(teamChallengeDetailPresenter, "this$0");
                Intrinsics.checkNotNullParameter(str, "$challengeId");
                Intrinsics.checkNotNullParameter(challengeViewModel, "$challengeViewModel");
                Intrinsics.checkNotNullParameter(view2, "$view");
                teamChallengeDetailPresenter.managerAnalytics.trackEvent(EventCategory.CHALLENGE, EventAction.VIEW_CHALLENGE_TEAMS, EventLabel.Companion.create(EventLabel.LABEL_CHALLENGE_DETAILS, str), null);
                // A null item fails this check after the analytics event has already been sent, so
                // the event is recorded even though no lookup happens.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // A null result from findTeamById counts as no match and ends the call without
                // touching the view model or the view.
                Team findTeamById = teamChallengeDetailPresenter.findTeamById(it.intValue());
                if (findTeamById != null) {
                    // The team is set before the view is asked to show loading, so the view model
                    // already holds the new team when the view reacts.
                    challengeViewModel.setTeam(findTeamById);
                    view2.showLoadingMore();
                    return;
                }
                return;
            default:
                Integer it2 = (Integer) obj;
                Intrinsics.checkNotNullParameter(teamChallengeDetailPresenter, "this$0");
                Intrinsics.checkNotNullParameter(str, "$challengeId");
                Intrinsics.checkNotNullParameter(challengeViewModel, "$challengeViewModel");
                Intrinsics.checkNotNullParameter(view2, "$view");
                teamChallengeDetailPresenter.managerAnalytics.trackEvent(EventCategory.CHALLENGE, EventAction.VIEW_CHALLENGE_TEAMS, EventLabel.Companion.create(EventLabel.LABEL_CHALLENGE_DETAILS, str), null);
                Intrinsics.checkNotNullExpressionValue(it2, "it");
                Team findTeamById2 = teamChallengeDetailPresenter.findTeamById(it2.intValue());
                if (findTeamById2 != null) {
                    challengeViewModel.setTeam(findTeamById2);
                    view2.showLoadingMore();
                    return;
                }
                return;
        }
    }
}
