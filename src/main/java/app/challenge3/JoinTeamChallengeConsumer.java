package app.challenge3;

import api.EnterpriseChallengeService;
import kotlin.jvm.internal.Intrinsics;
import app.challenge2.EventConsumer;
import app.challenge2.SingleResumeUtils;
import io.reactivex.functions.Consumer;
import logging.Logger;

import java.util.Objects;

/**
 * Starts the request to join a team and ties its steps to the view. The incoming value is not
 * read.
 */
public final class JoinTeamChallengeConsumer implements Consumer {

    public final TeamDetailsPresenter presenter;

    public final String challengeId;

    public final String teamId;

    public final TeamDetailsPresenter.TeamDetailsView view;

    public final ChallengeViewModel challengeViewModel;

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
        // The ids are checked again under the names the join call uses.
        Intrinsics.checkNotNullParameter(str, "challengeId");
        Intrinsics.checkNotNullParameter(str2, "teamId");
        // The call runs on workScheduler and delivers on resultScheduler. The join button is
        // enabled on subscribe and disabled when the call ends either way. Success goes to
        // EventConsumer; failure is logged and shows the empty state. The presenter keeps the
        // subscription.
        challengeTeamsPresenter.addSubscription(SingleResumeUtils.withFallback(service, 14, service.remoteApi.joinTeam(str, str2))
                .runOn(challengeTeamsPresenter.workScheduler).deliverOn(challengeTeamsPresenter.resultScheduler)
                .onSubscribed(new ViewResultConsumer(view, 3)).onFinished(new ViewRunnable(view, 1))
                .consume(new EventConsumer(challengeViewModel, challengeTeamsPresenter, view), new ViewResultConsumer(view, 4)));
    }
}
