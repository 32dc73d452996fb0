/*
 * An RxJava Consumer whose index picks one of four reactions on the team challenge detail screen.
 * Each reaction first sends a challenge analytics event, labelled with the challenge id, to the
 * presenter's analytics. Index 0 leaves the challenge through the repository and keeps the
 * resulting subscription in the presenter's subscriptions. Index 1 shows the team produced by the
 * presenter's team mapper, index 2 shows the empty state, and any other index shows the loaded
 * challenge's description as the subtitle. The emitted item is ignored, so only the captured
 * presenter, id and view affect the result.
 */
package app.challenge3;

import app.dispatch.DispatchRunnable;
import kotlin.jvm.internal.Intrinsics;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.enterprise.challenge.Challenge;
import io.reactivex.functions.Consumer;
import logging.Logger;
import subscriptions.ActionResult;

public final class ChallengeActionConsumer implements Consumer {
    /**
     * Set once at construction and used to choose the branch in accept; 0, 1 and 2 have their own
     * branches, and every other value takes the default branch.
     */
    public final int index;
    public final String challengeId;
    public final TeamChallengeDetailPresenter presenter;
    public final TeamChallengeDetailPresenter.View2 view;

    public ChallengeActionConsumer(TeamChallengeDetailPresenter teamChallengeDetailPresenter, String str, TeamChallengeDetailPresenter.View2 view2, int i) {
        this.index = i;
        this.presenter = teamChallengeDetailPresenter;
        this.challengeId = str;
        this.view = view2;
    }

    @Override // functions.Consumer
    public final void accept(Object obj) {
        int i = this.index;
        final TeamChallengeDetailPresenter teamChallengeDetailPresenter = this.presenter;
        String str = this.challengeId;
        final TeamChallengeDetailPresenter.View2 view2 = this.view;
        switch (i) {
            case 0:
                // Every branch first checks the captured presenter, id and view and throws if any
                // is null, so nothing is tracked or shown with a missing capture.
                Intrinsics.checkNotNullParameter(teamChallengeDetailPresenter, "this$0");
                Intrinsics.checkNotNullParameter(str, "$challengeId");
                Intrinsics.checkNotNullParameter(view2, "$view");
                ManagerAnalytics.trackEvent$default(teamChallengeDetailPresenter.analytics, EventCategory.CHALLENGE, EventAction.LEAVE, EventLabel.Companion.create(EventLabel.LABEL_CHALLENGE_DETAILS, str), null, 8);
                Logger.logMessage("Leave the challenge");
                // The delete's success is handled by a DispatchRunnable built from the presenter
                // and view, and failures go to ErrorReporter.LEAVE_CHALLENGE_ALT.
                ActionResult observeOn = teamChallengeDetailPresenter.repository.deleteChallenge(str).subscribe(new DispatchRunnable(teamChallengeDetailPresenter, view2), ErrorReporter.LEAVE_CHALLENGE_ALT);
                // The subscription is stored in the presenter's shared subscriptions group, where
                // it is held with the presenter's other subscriptions.
                teamChallengeDetailPresenter.subscriptions.add(observeOn);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(teamChallengeDetailPresenter, "this$0");
                Intrinsics.checkNotNullParameter(str, "$challengeId");
                Intrinsics.checkNotNullParameter(view2, "$view");
                ManagerAnalytics.trackEvent$default(teamChallengeDetailPresenter.analytics, EventCategory.CHALLENGE, EventAction.VIEW_CHALLENGE_MORE_INFO, EventLabel.Companion.create(EventLabel.LABEL_CHALLENGE_DETAILS, str), null, 8);
                view2.showSelectedTeam(teamChallengeDetailPresenter.teamMapper.map());
                return;
            case 2:
                Intrinsics.checkNotNullParameter(teamChallengeDetailPresenter, "this$0");
                Intrinsics.checkNotNullParameter(str, "$challengeId");
                Intrinsics.checkNotNullParameter(view2, "$view");
                ManagerAnalytics.trackEvent$default(teamChallengeDetailPresenter.analytics, EventCategory.CHALLENGE, EventAction.VIEW_CHALLENGE_TRACKERS, EventLabel.Companion.create(EventLabel.LABEL_CHALLENGE_DETAILS, str), null, 8);
                view2.showEmpty();
                return;
            default:
                Intrinsics.checkNotNullParameter(teamChallengeDetailPresenter, "this$0");
                Intrinsics.checkNotNullParameter(str, "$challengeId");
                Intrinsics.checkNotNullParameter(view2, "$view");
                ManagerAnalytics.trackEvent$default(teamChallengeDetailPresenter.analytics, EventCategory.CHALLENGE, EventAction.VIEW_CHALLENGE_MORE_INFO, EventLabel.Companion.create(EventLabel.LABEL_CHALLENGE_DETAILS, str), null, 8);
                // The challenge must already be loaded when this branch runs. If it is still null,
                // an uninitialized-property exception naming currentChallenge is thrown after the
                // analytics event has been sent, and no subtitle is shown.
                Challenge challenge2 = teamChallengeDetailPresenter.challenge;
                if (challenge2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentChallenge");
                    throw null;
                } else {
                    view2.showSubtitle(challenge2.getContent().getDescription());
                    return;
                }
        }
    }
}
