/*
 * Joins a team within a challenge whenever an event arrives, ignoring the event value. It
 * subscribes the service's joinTeam call on the presenter's ioScheduler and observes results on
 * its mainScheduler. ViewResultConsumer kind 3 runs on subscribe, ViewRunnable kind 1 runs in
 * doFinally, onTeamJoined runs on success, and ViewResultConsumer kind 4 runs on error. The
 * returned subscription is handed to presenter.addSubscription.
 */
package app.challenge3;

import api.EnterpriseChallengeService;
import kotlin.jvm.internal.Intrinsics;
import app.challenge2.SingleResumeUtils;
import io.reactivex.functions.Consumer;
import logging.Logger;

import java.util.Objects;

public final class JoinTeamChallengeConsumer implements Consumer {

    public final TeamDetailsPresenter presenter;

    public final String challengeId;

    public final String teamId;

    public final TeamDetailsPresenter.TeamDetailsView view;

    public final ChallengeViewModel challengeViewModel;

    /**
     * str is the challenge id and str2 the team id. Both are captured once and reused on every
     * event.
     */
    public JoinTeamChallengeConsumer(
            TeamDetailsPresenter challengeTeamsPresenter,
            String str,
            String str2,
            TeamDetailsPresenter.TeamDetailsView view,
            ChallengeViewModel challengeViewModel) {
        this.presenter = challengeTeamsPresenter;
        this.challengeId = str;
        this.teamId = str2;
        this.view = view;
        this.challengeViewModel = challengeViewModel;
    }

    @Override
    public final void accept(Object obj) {
        TeamDetailsPresenter challengeTeamsPresenter = this.presenter;
        String str = this.challengeId;
        String str2 = this.teamId;
        TeamDetailsPresenter.TeamDetailsView view = this.view;
        ChallengeViewModel challengeViewModel = this.challengeViewModel;
        Intrinsics.checkNotNullParameter(challengeTeamsPresenter, "this$0");
        Intrinsics.checkNotNullParameter(str, "$challengeId");
        Intrinsics.checkNotNullParameter(str2, "$id");
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(challengeViewModel, "$challengeViewModel");
        Logger.info("Join to the team challenge", new Object[0]);
        EnterpriseChallengeService service = challengeTeamsPresenter.challengeService;
        Objects.requireNonNull(service);
        // Both ids are checked again under their parameter names just before the call.
        Intrinsics.checkNotNullParameter(str, "challengeId");
        Intrinsics.checkNotNullParameter(str2, "teamId");
        // Because of observeOn, the success lambda and the view callbacks run on mainScheduler.
        // The joined value itself is discarded.
        challengeTeamsPresenter.addSubscription(SingleResumeUtils.resumeNextWith(service, 14, service.api.joinTeam(str, str2))
                .subscribeOn(challengeTeamsPresenter.ioScheduler).observeOn(challengeTeamsPresenter.mainScheduler)
                .doOnSubscribe(new ViewResultConsumer(view, 3)).doFinally(new ViewRunnable(view, 1))
                .subscribe(joined -> onTeamJoined(challengeViewModel, challengeTeamsPresenter, view), new ViewResultConsumer(view, 4)));
    }

    /** EventConsumer's team kind: the user is in the team now; the cached challenge goes and the team details close. */
    private static void onTeamJoined(ChallengeViewModel challengeViewModel, TeamDetailsPresenter presenter, TeamDetailsPresenter.TeamDetailsView view) {
        // Marked in the shared view model before the cache is cleared and loading is hidden.
        challengeViewModel.setTeamJoined(true);
        Logger.debug("Successfully joined to the challenges", new Object[0]);
        // Clears the cache through the presenter's repository, not the challengeService used to
        // join.
        presenter.repository.clearCache();
        view.hideLoading();
    }
}
