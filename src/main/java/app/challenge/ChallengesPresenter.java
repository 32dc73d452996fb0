package app.challenge;

import api.ChallengeService;
import api.SingleErrorMapper;
import app.mvp.BasePresenter;
import com.lorriro.rest.model.challenges.Competition;
import com.lorriro.rest.model.challenges.Team;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

/**
 * The team choice of a team challenge: each team the user picks is joined on the server; the
 * picker closes once a join succeeds, and shows the server's message when it fails.
 */
public final class ChallengesPresenter extends BasePresenter<ChallengesPresenter.ChallengesView> {
    public final ChallengeService restClientChallenge;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;

    public ChallengesPresenter(ChallengeService restClientChallenge, Scheduler ioScheduler, Scheduler uiScheduler) {
        this.restClientChallenge = restClientChallenge;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /** Loading shows from the pick until the server answers. */
    @SuppressWarnings("unchecked")
    public void joinTeams(ChallengesView view, Competition competition, Observable<Team> teamClicks) {
        Observable<Team> picked = teamClicks.doOnNext(new JoinTeamResultConsumer(view, 0));
        addSubscription(picked
                .observeOn(ioScheduler)
                // ChallengeStepFunction kind 0: the join, its error mapped, then one value.
                .flatMap(team -> restClientChallenge.api.joinTeam(competition.getId(), team.getId())
                        .onErrorResumeNext((Function<Throwable, CompletableSource>) new SingleErrorMapper(restClientChallenge, 0))
                        .andThen(Observable.just(new Object()))
                        // A failed join shows its message; the picks after it are still joined.
                        .observeOn(uiScheduler)
                        .doOnError(new JoinTeamResultConsumer(view, 1))
                        .onErrorResumeNext(Observable.empty()))
                .observeOn(uiScheduler)
                .subscribe(new JoinTeamResultConsumer(view, 2), new JoinTeamResultConsumer(view, 1)));
    }

    public interface ChallengesView {
        void setLoading(boolean loading);

        void showError(String message);

        void navigateBack();

        void finish();
    }
}
