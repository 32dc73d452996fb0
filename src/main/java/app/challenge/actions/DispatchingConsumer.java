/*
 * Adapts many unrelated callbacks to one RxJava Consumer. Each constructor stores a receiver, an
 * argument and an integer kind, and accept switches on that kind to run one fixed handler with the
 * emitted value. The handlers clear sent analytics logs, render a competition or team challenge
 * screen, forward list-item clicks into subjects, trigger reloads, restore an endpoint after an
 * error, and hand paged responses to load callbacks. The fields are final, so the constructor
 * chosen fixes both the handler and the type the emitted value is cast to in accept. A value of
 * another type fails there with a ClassCastException. The competition handler builds a second
 * instance that re-checks a not-yet-started team challenge once a second.
 */
package app.challenge.actions;

import android.view.View;

import androidx.work.ListenableWorker;

import com.lorriro.analytics.LorriroAnalyticsSyncWorker;
import com.lorriro.feature.challenge.detail.leaderboard.LeaderboardPresenter;
import com.lorriro.network.Endpoint;
import com.lorriro.rest.model.analytics.ActivityLog;
import com.lorriro.rest.model.challenges.ChallengeType;
import com.lorriro.rest.model.challenges.Competition;
import com.lorriro.rest.model.challenges.LeaderBoardEntry;
import com.lorriro.rest.model.challenges.Team;
import com.lorriro.rest.model.challenges.WallType;
import com.lorriro.rest.model.enterprise.challenge.Challenge;
import com.lorriro.rest.model.enterprise.challenge.ChallengeList;
import com.lorriro.rest.model.enterprise.challenge.Participant;
import com.lorriro.rest.model.enterprise.challenge.ParticipantList;
import com.lorriro.rest.model.enterprise.challenge.Post;
import com.lorriro.rest.model.enterprise.challenge.PostsList;
import com.lorriro.rest.model.timeline.Timeline;
import com.lorriro.rest.model.trackers.TrackersInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableTakeUntil;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.challenge.ErrorReporter;

import app.challenge.list.ChallengeListPresenter;

import app.challenge2.ChallengeCompetitionPresenter;
import app.challenge2.ChallengeErrorLogger;
import app.challenge2.ChallengeInfoErrorLogger;
import app.challenge2.CompetitionConsumer;
import app.challenge2.EventConsumer;

import app.challenge3.ActivityMetricState;
import app.challenge3.ChallengeDetailPresenter;
import app.challenge3.ChallengePostsDataSource;
import app.challenge3.TeamDetailsPresenter;
import app.challenge3.ChallengeViewModel;
import app.challenge3.TeamChallengeDetailPresenter;
import app.challenge3.TeamLeaderboardData;
import app.challenge3.TeamParticipantsDataSource;

import app.changetarget.ui.ConstructorMarker;

import app.competition3.CompetitionWallPresenter;

import app.debug.EndpointPickerState;

import app.dispatch2.LeaderboardAdapter;
import app.dispatch2.LeaderboardViewHolder;

import app.leaderboard.ParticipantDataSource;

import app.timeline3.QuizAnswerPresenter;
import app.timeline3.TimelinePagingSource;

import app.ui.UiUtils;
import app.ui.list.SelectTeamViewHolder;
import app.ui.list.TeamFeatureAdapter;

import challenge.list.Label;

import challenge.posts.ChallengePostsPresenter;

import kotlin.collections.CollectionsKt;

import leaderboard.TeamLeaderboardAdapter;
import leaderboard.TeamLeaderboardPresenter;
import leaderboard.TeamViewHolder;

import logging.Logger;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.chrono.ChronoZonedDateTime;

import paging.AnalyticsEventUtils;
import paging.CommentsModel;

/**
 * Consumer shared by many callers; each constructor binds a receiver and an argument
 * and selects, through {@code kind}, what {@link #accept(Object)} does.
 */
public final class DispatchingConsumer implements Consumer {

    /**
     * First bound object, typed by the constructor that set it and cast back to that type in the
     * matching branch of accept.
     */
    public final Object receiver;
    /**
     * Second bound object, such as a view, data source, model, endpoint or message, cast back per
     * kind in accept.
     */
    public final Object argument;
    /**
     * Selects the branch of accept. The constructors set 0 to 11 and 14 to 29, and 29, like any
     * value without its own case, runs the default branch.
     */
    public final int kind;

    /**
     * Kind 9: each emission, whatever its value, reloads the challenge list into the bound view.
     */
    public DispatchingConsumer(ChallengeListPresenter receiver,
            ChallengeListPresenter.ChallengeListView argument) {
        kind = 9;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 0: the list is the batch of activity logs just sent, whose stored entries accept
     * deletes.
     */
    public DispatchingConsumer(LorriroAnalyticsSyncWorker receiver, List argument) {
        kind = 0;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 4: each emission shows loading on the view and then asks the presenter for its first
     * page.
     */
    public DispatchingConsumer(LeaderboardPresenter.View2 receiver, LeaderboardPresenter argument) {
        kind = 4;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 10: the endpoint passed here is the one put back into the network config when the
     * emitted error arrives.
     */
    public DispatchingConsumer(EndpointPickerState receiver, Endpoint argument) {
        kind = 10;
        this.receiver = receiver;
        this.argument = argument;
    }


    /**
     * Kind 15: the emission is a Timeline, and a later page is passed to the callback.
     */
    public DispatchingConsumer(AnalyticsEventUtils.LoadCallback receiver,
            TimelinePagingSource argument) {
        kind = 15;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Same parameter types as the kind 15 constructor; the extra marker parameter only gives a
     * distinct signature. It selects kind 16, where the emission is a ChallengeList rather than a
     * Timeline.
     */
    public DispatchingConsumer(AnalyticsEventUtils.LoadCallback receiver,
            TimelinePagingSource argument, ConstructorMarker unused) {
        kind = 16;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 22: later page of posts, each marked with the data source's loadAll flag.
     */
    public DispatchingConsumer(AnalyticsEventUtils.LoadCallback receiver,
            ChallengePostsDataSource argument) {
        kind = 22;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 25: later page of team participants; nothing is delivered when the response has no item
     * list.
     */
    public DispatchingConsumer(AnalyticsEventUtils.LoadCallback receiver,
            TeamParticipantsDataSource argument) {
        kind = 25;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 28: later page of participants, passed on without a null check on the items.
     */
    public DispatchingConsumer(AnalyticsEventUtils.LoadCallback receiver,
            ParticipantDataSource argument) {
        kind = 28;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 14: initial Timeline page with position, total count and both neighbour keys.
     */
    public DispatchingConsumer(AnalyticsEventUtils.LoadInitialCallback receiver,
            TimelinePagingSource argument) {
        kind = 14;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Marker-only signature again, selecting kind 17, the initial page of a ChallengeList.
     */
    public DispatchingConsumer(AnalyticsEventUtils.LoadInitialCallback receiver,
            TimelinePagingSource argument, ConstructorMarker unused) {
        kind = 17;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 23: initial page of posts, with the current page number as the previous key.
     */
    public DispatchingConsumer(AnalyticsEventUtils.LoadInitialCallback receiver,
            ChallengePostsDataSource argument) {
        kind = 23;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 26: initial page of team participants, skipped entirely when items are null.
     */
    public DispatchingConsumer(AnalyticsEventUtils.LoadInitialCallback receiver,
            TeamParticipantsDataSource argument) {
        kind = 26;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 27: initial page of participants with a null previous key.
     */
    public DispatchingConsumer(AnalyticsEventUtils.LoadInitialCallback receiver,
            ParticipantDataSource argument) {
        kind = 27;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 2: one interval tick; the bound competition supplies the start time that is compared
     * with the clock.
     */
    public DispatchingConsumer(ChallengeCompetitionPresenter receiver,
            Competition argument) {
        kind = 2;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 1: the emission is the loaded Competition, which is rendered into the bound view and
     * wired to its click streams.
     */
    public DispatchingConsumer(ChallengeCompetitionPresenter receiver,
            ChallengeCompetitionPresenter.CompetitionView argument) {
        kind = 1;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 11: any emission reports a quiz card action on the bound view with the flag set to
     * true.
     */
    public DispatchingConsumer(QuizAnswerPresenter receiver,
            QuizAnswerPresenter.QuizAnswerView argument) {
        kind = 11;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 3: a click on the holder's view pushes that holder's user into the adapter's click
     * subject.
     */
    public DispatchingConsumer(LeaderboardAdapter receiver,
            LeaderboardViewHolder argument) {
        kind = 3;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 19: any emission shows the bound string as a toast on the bound view.
     */
    public DispatchingConsumer(ChallengeDetailPresenter.View2 receiver,
            String argument) {
        kind = 19;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 20: the emission is a Challenge, which fills the team challenge detail view.
     */
    public DispatchingConsumer(TeamChallengeDetailPresenter receiver,
            TeamChallengeDetailPresenter.View2 argument) {
        kind = 20;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 18: any emission pushes false into the model's confirm subject and hides the view's
     * content.
     */
    public DispatchingConsumer(ChallengeViewModel receiver,
            ChallengeDetailPresenter.View2 argument) {
        kind = 18;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 21: same steps as kind 18, for the team detail view type.
     */
    public DispatchingConsumer(ChallengeViewModel receiver,
            TeamChallengeDetailPresenter.View2 argument) {
        kind = 21;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 24: any emission shows the presenter's current tracker value on the view.
     */
    public DispatchingConsumer(TeamDetailsPresenter.TeamDetailsView receiver,
            TeamDetailsPresenter argument) {
        kind = 24;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 5: a click pushes the holder's leaderboard entry into the adapter's click subject.
     */
    public DispatchingConsumer(TeamLeaderboardAdapter receiver,
            TeamViewHolder argument) {
        kind = 5;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 6: the emission is a leaderboard entry, whose team is opened for the bound competition.
     */
    public DispatchingConsumer(TeamLeaderboardPresenter.View2 receiver,
            Competition argument) {
        kind = 6;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 7: the emission is a wall type, opened for the bound competition's id.
     */
    public DispatchingConsumer(CompetitionWallPresenter.View2 receiver,
            Competition argument) {
        kind = 7;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 29, handled by the default branch: the emission is a comments collection, which toggles
     * the posts section.
     */
    public DispatchingConsumer(ChallengePostsPresenter.ChallengePostsView receiver,
            ChallengeViewModel argument) {
        kind = 29;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kind 8: a click pushes the holder's team into the adapter's items subject.
     */
    public DispatchingConsumer(TeamFeatureAdapter receiver,
            SelectTeamViewHolder argument) {
        kind = 8;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Runs the branch chosen by kind with the emitted value o; every branch returns, so only one
     * handler runs per emission. Where a branch names o but never reads it, the emission acts only
     * as a trigger.
     */
    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                LorriroAnalyticsSyncWorker receiver = (LorriroAnalyticsSyncWorker) this.receiver;
                List currentBatch = (List) this.argument;
                // The work result is cast but not read; reaching this consumer is the signal that
                // the batch was sent.
                ListenableWorker.Result result = (ListenableWorker.Result) o;

                AnalyticsStore store = receiver.managerAnalytics.store;

                // Throws NullPointerException before any removal if the analytics manager has no
                // store.
                Objects.requireNonNull(store);
                if (!currentBatch.isEmpty()) {
                    Iterator it = currentBatch.iterator();
                    while (it.hasNext()) {
                        // Deletes each sent log by its unique key, with one synchronous commit per
                        // entry. For a batch of 3 logs that is 3 edit-remove-commit rounds, and an
                        // empty batch removes nothing but still logs success.
                        store.preferences.edit().remove(((ActivityLog) it.next()).getUniqueKey())
                                .commit();
                    }
                }
                Logger.debug("Analytics successfully sent");
                return;
            }
            case 1: {
                ChallengeCompetitionPresenter receiver = (ChallengeCompetitionPresenter) this.receiver;
                ChallengeCompetitionPresenter.CompetitionView view = (ChallengeCompetitionPresenter.CompetitionView) this.argument;
                Competition competition = (Competition) o;
                Logger.info("Successfully retrieved challenge");
                // Subscribe calls here pass onNext, onError, an empty onComplete and an empty
                // onSubscribe. Each resulting Disposable is added to the presenter's
                // subscriptions.
                Observable leaveClicks = view.leaveClicks();
                CompetitionConsumer competitionConsumer = new CompetitionConsumer(view, competition, 0);
                ChallengeErrorLogger errorLogger = ChallengeErrorLogger.CONFIRM_LEAVE;
                Action empty = Functions.EMPTY_ACTION;
                Consumer<Object> consume = Functions.emptyConsumer();
                Disposable subs1 = leaveClicks.subscribe(competitionConsumer, errorLogger, empty, consume);
                receiver.subscriptions.add(subs1);
                // The presenter's current view may be null, unlike the bound view argument, so
                // hiding the loader is guarded separately.
                ChallengeCompetitionPresenter.CompetitionView view1 = receiver.view;
                if (view1 != null) {
                    view1.hideLoading();
                }
                // Screen selection: team-vs-team challenges take this branch first, and the
                // individual, team-result, info and not-started screens are tried only for the
                // rest.
                if (competition.isTeamVsTeamChallenge()) {
                    // Throws if the presenter's UI scheduler is null; the scheduler itself is not
                    // used in this branch.
                    Objects.requireNonNull(receiver.uiScheduler);
                    // A team-vs-team challenge the user has not joined only gets the choose-team
                    // click handler.
                    if (!competition.isJoined()) {
                        Disposable subs2 = view.chooseTeamClicks(competition).subscribe(new CompetitionConsumer(view, competition, 2), ErrorReporter.chooseTeamError, empty, consume);
                        receiver.subscriptions.add(subs2);
                    } else {
                        if (!competition.hasStarted()) {
                            view.showTeamChallengeNotStarted(competition);
                            // Emits 1 second after subscription and then every second on the IO
                            // scheduler. Each tick goes to a kind 2 consumer, which refreshes once
                            // the start time is reached.
                            Observable<Long> periodic = Observable.interval(1L, 1L, TimeUnit.SECONDS, receiver.ioScheduler);
                            PublishSubject stopSignal = receiver.stopSignal;
                            // Fails with the message "other is null" if the presenter has no stop
                            // subject to end the polling.
                            Objects.requireNonNull(stopSignal, "other is null");
                            // Ticks stop as soon as the stop subject emits, which ends the polling
                            // without disposing the subscription directly.
                            Observable<Long> takeUntil = new ObservableTakeUntil<>(periodic, stopSignal);

                            Disposable subs3 = takeUntil.subscribe(new DispatchingConsumer(receiver, competition), ChallengeInfoErrorLogger.REFRESH_INFO, empty, consume);
                            receiver.subscriptions.add(subs3);
                        } else {
                            view.showTeamChallengeStarted(competition);
                        }
                    }
                } else if ((competition.isActive() || competition.hasEnded()) && competition.isJoined() && competition.getType() == ChallengeType.INDIVIDUAL) {
                    view.showIndividualResults(competition);
                } else {
                    if ((competition.isActive() || competition.hasEnded()) && competition.isJoined() && competition.getType() == ChallengeType.TEAM) {
                        view.showTeamResults(competition);
                    } else if (competition.hasStarted() || !competition.isJoined()) {
                        view.showChallengeInfo(competition);
                    } else {
                        view.showNotStarted(competition);
                    }
                }
                // The name is kept on the presenter as well as set as the view title.
                receiver.competitionName = competition.getName();
                view.setTitle(competition.getName());
                // Leave is offered only while joined and before the end; a joined challenge that
                // has ended hides it.
                view.setLeaveVisible(competition.isJoined() && !competition.hasEnded());
                // Rules are shown for a joined team-vs-team challenge, or for a joined challenge
                // that is active; otherwise the rules click is not wired at all.
                if ((competition.isTeamVsTeamChallenge() && competition.isJoined()) || (competition.isActive() && competition.isJoined())) {
                    view.setRulesVisible(true);
                    String content = competition.getDescriptionFormatted();
                    String title = competition.getName();
                    Disposable subs4 = view.rulesClicks().subscribe(new EventConsumer(view, content, title),
                            ChallengeErrorLogger.RULES_PAGE, empty, consume);
                    receiver.subscriptions.add(subs4);
                }
                if (competition.isJoined()) {
                    String tracker = competition.getTracker();
                    // The tracker prompt appears when no tracker is set, null or empty, or when
                    // the sync status string differs from CONNECTED's name. A null status also
                    // counts as not connected, because Objects.equals(null, "CONNECTED") is false.
                    if ((tracker == null || tracker.length() == 0)
                            || !Objects.equals(competition.getTrackerSyncStatus(), TrackersInfo.SyncStatus.CONNECTED.toString())) {
                        if (competition.isTeamVsTeamChallenge()) {
                            view.showConnectTeamTracker();
                        } else {
                            view.showConnectTracker();
                        }
                        Disposable subs5 = view.connectTrackerClicks().subscribe(new CompetitionConsumer(view, competition, 1),
                                ErrorReporter.connectTrackerError, empty, consume);
                        receiver.subscriptions.add(subs5);
                    }
                }
                return;
            }
            case 2: {
                ChallengeCompetitionPresenter receiver = (ChallengeCompetitionPresenter) this.receiver;
                Competition competition = (Competition) this.argument;
                // The tick count is not used; only the current time matters.
                Long tick = (Long) o;
                ChronoZonedDateTime now = ZonedDateTime.now(receiver.clock.clock);
                // Refreshes once now is at or after the start. For example, with a 10:00:00 start,
                // a tick at 09:59:59 does nothing and a tick at 10:00:00 refreshes. isAfter
                // compares instants, while equals on ZonedDateTime also compares offset and zone.
                if (now.isAfter(competition.getStartDateTime()) || Objects.equals(now, competition.getStartDateTime())) {
                    ChallengeCompetitionPresenter.CompetitionView view = receiver.view;
                    String str = receiver.challengeId;
                    // Uses the presenter's current view and challenge id at tick time, not values
                    // captured when polling began.
                    receiver.refreshCompetition(view, str);
                }
                return;
            }
            case 3: {
                LeaderboardAdapter receiver = (LeaderboardAdapter) this.receiver;
                LeaderboardViewHolder viewHolder = (LeaderboardViewHolder) this.argument;
                View view = (View) o;
                // The user is read from the holder when the click arrives, so a holder rebound to
                // another row reports its current user.
                receiver.userClicks.onNext(viewHolder.getUser());
                return;
            }
            case 4: {
                LeaderboardPresenter.View2 receiver = (LeaderboardPresenter.View2) this.receiver;
                LeaderboardPresenter presenter = (LeaderboardPresenter) this.argument;
                // Loading is shown before the first-page request so the view is in its loading
                // state while the page is fetched.
                receiver.setLoading(true);
                presenter.loadInitialPage();
                return;
            }
            case 5: {
                TeamLeaderboardAdapter receiver = (TeamLeaderboardAdapter) this.receiver;
                TeamViewHolder viewHolder = (TeamViewHolder) this.argument;
                View view = (View) o;
                PublishSubject<LeaderBoardEntry> publishSubject = receiver.clickSubject;
                // The entry is read from the holder at click time, the same as the user in kind 3.
                LeaderBoardEntry leaderBoardEntry = viewHolder.entry;
                publishSubject.onNext(leaderBoardEntry);
                return;
            }
            case 6: {
                TeamLeaderboardPresenter.View2 receiver = (TeamLeaderboardPresenter.View2) this.receiver;
                Competition competition = (Competition) this.argument;
                LeaderBoardEntry entry = (LeaderBoardEntry) o;
                // Passes the entry's team and the whole entry, so the view gets the team and its
                // leaderboard row together.
                receiver.showTeam(competition, entry.getTeam(), entry);
                return;
            }
            case 7: {
                CompetitionWallPresenter.View2 receiver = (CompetitionWallPresenter.View2) this.receiver;
                Competition competition = (Competition) this.argument;
                WallType type = (WallType) o;
                // The wall type comes from the emission and the id from the bound competition, so
                // one consumer serves every wall type of that competition.
                receiver.openWall(type, competition.getId());
                return;
            }
            case 8: {
                TeamFeatureAdapter receiver = (TeamFeatureAdapter) this.receiver;
                SelectTeamViewHolder viewHolder = (SelectTeamViewHolder) this.argument;
                View it = (View) o;
                // The adapter's items field is cast to a PublishSubject of teams so the tapped
                // team can be emitted into it.
                PublishSubject<Team> publishSubject = (PublishSubject) receiver.items;
                Team team = viewHolder.team;
                publishSubject.onNext(team);
                return;
            }
            case 9: {
                ChallengeListPresenter receiver = (ChallengeListPresenter) this.receiver;
                ChallengeListPresenter.ChallengeListView view = (ChallengeListPresenter.ChallengeListView) this.argument;

                Logger.info("Refresh challenge list requested");
                // Reloads through the presenter into the view bound at construction.
                receiver.loadChallenges(view);
                return;
            }
            case 10: {
                EndpointPickerState.Callback callback;
                EndpointPickerState receiver = (EndpointPickerState) this.receiver;
                Endpoint previewsEndpoint = (Endpoint) this.argument;
                Throwable th = (Throwable) o;
                // The bound endpoint is put back into the network config before either callback
                // runs, so both callbacks see the restored setting.
                receiver.networkConfig.setEndpoint(previewsEndpoint);
                callback = receiver.callback;
                if (callback != null) {
                    // The restored endpoint is reported as selected first, then the error is
                    // reported. Each call reads the callback again and skips it when it is null.
                    callback.onEndpointSelected(previewsEndpoint);
                }
                EndpointPickerState.Callback callback2 = receiver.callback;
                if (callback2 != null) {
                    callback2.onError(th);
                }
                // The error is logged whether or not a callback is set.
                Logger.error(th);
                return;
            }
            case 11: {
                QuizAnswerPresenter receiver = (QuizAnswerPresenter) this.receiver;
                QuizAnswerPresenter.QuizAnswerView view = (QuizAnswerPresenter.QuizAnswerView) this.argument;

                // The true flag is passed for every emission regardless of its value.
                receiver.onQuizCardAction(view, true);
                return;
            }
            case 14: {
                AnalyticsEventUtils.LoadInitialCallback callback = (AnalyticsEventUtils.LoadInitialCallback) this.receiver;
                TimelinePagingSource receiver = (TimelinePagingSource) this.argument;
                Timeline timeline = (Timeline) o;
                // Starts at position 0 with a total count equal to the number of results, so 20
                // results give position 0 and total 20. The previous and next keys come from the
                // timeline's previous and next links through getToDateParam.
                callback.onResult(timeline.getResults(), 0, timeline.getResults().size(), receiver.getToDateParam(timeline.getPrevious()), receiver.getToDateParam(timeline.getNext()));
                return;
            }
            case 15: {
                AnalyticsEventUtils.LoadCallback callback = (AnalyticsEventUtils.LoadCallback) this.receiver;
                TimelinePagingSource receiver = (TimelinePagingSource) this.argument;
                Timeline timeline = (Timeline) o;
                // A later page supplies only the next key, derived from the timeline's next link.
                callback.onResult(timeline.getResults(), receiver.getToDateParam(timeline.getNext()));
                return;
            }
            case 16: {
                AnalyticsEventUtils.LoadCallback callback = (AnalyticsEventUtils.LoadCallback) this.receiver;
                TimelinePagingSource receiver = (TimelinePagingSource) this.argument;
                ChallengeList challengeList = (ChallengeList) o;
                // The next key comes from the response's paging data through the paging source's
                // getNextPageKey.
                callback.onResult(challengeList.getChallenges(), receiver.getNextPageKey(challengeList.getPaging()));
                return;
            }
            case 17: {
                AnalyticsEventUtils.LoadInitialCallback callback = (AnalyticsEventUtils.LoadInitialCallback) this.receiver;
                TimelinePagingSource receiver = (TimelinePagingSource) this.argument;
                ChallengeList challengeList = (ChallengeList) o;
                // The initial challenge page has a null previous key; only the next key is
                // computed.
                callback.onResult(challengeList.getChallenges(), null, receiver.getNextPageKey(challengeList.getPaging()));
                return;
            }
            case 18: {
                ChallengeViewModel receiver = (ChallengeViewModel) this.receiver;
                ChallengeDetailPresenter.View2 view = (ChallengeDetailPresenter.View2) this.argument;
                Boolean bool = (Boolean) o;
                // Pushes false into the confirm subject before hiding the content; the Boolean
                // received is not read.
                receiver.confirmSubject.onNext(false);
                view.hideContent();
                return;
            }
            case 19: {
                ChallengeDetailPresenter.View2 receiver = (ChallengeDetailPresenter.View2) this.receiver;
                String str = (String) this.argument;
                receiver.showToast(str);
                return;
            }
            case 20: {
                TeamChallengeDetailPresenter receiver = (TeamChallengeDetailPresenter) this.receiver;
                TeamChallengeDetailPresenter.View2 view = (TeamChallengeDetailPresenter.View2) this.argument;
                Challenge challenge = (Challenge) o;
                Logger.debug("Successfully retrieved challenge");
                // The loaded challenge is stored on the presenter before the view is filled.
                receiver.challenge = challenge;
                ChallengeViewModel challengeViewModel = receiver.viewModel;
                // The activity state derived from the challenge drives both the state shown and
                // the branch taken below.
                ActivityMetricState activityMetricState = challengeViewModel.getActivityState(challenge);
                view.setTitle(challenge.getContent().getTitle());
                view.setDates(challenge.getStartDate(), challenge.getEndDate());
                view.setActivity(new Label(challenge.getActivity(), UiUtils.challengeActivityIcon(challenge)));
                view.setDescription(challenge.getContent().getDescription());
                view.setBadge(challenge.getContent().getBadgeSrc());
                view.setState(activityMetricState);
                // A finished challenge shows the team list. An ongoing one instead publishes a
                // leaderboard for the participant's team, but only if teams and a participant
                // exist and that team is found by id.
                if (activityMetricState instanceof ActivityMetricState.Finished) {
                    view.showTeams(challenge.getTeams());
                } else if (activityMetricState instanceof ActivityMetricState.Ongoing
                        && challenge.getTeams() != null
                        && challenge.getParticipant() != null) {
                    Participant participant = challenge.getParticipant();
                    com.lorriro.rest.model.enterprise.challenge.Team team = receiver.findTeamById(participant.getTeamId());
                    if (team != null) {
                        ChallengeViewModel challengeViewModel2 = receiver.viewModel;
                        // Sets live data with the challenge and the found team's id; if no team
                        // matches, nothing is published.
                        challengeViewModel2.challengeLiveData.setValue(new TeamLeaderboardData(challenge, team.getId()));
                    }
                }
                Participant participant2 = challenge.getParticipant();
                if (participant2 != null) {
                    // Shows the tracker warning when the participant lacks a suitable tracker;
                    // with no participant the warning is left as it was.
                    view.setTrackerWarningVisible(!participant2.getSuitableTrackerConnected());
                    return;
                }
                return;
            }
            case 21: {
                ChallengeViewModel receiver = (ChallengeViewModel) this.receiver;
                TeamChallengeDetailPresenter.View2 view = (TeamChallengeDetailPresenter.View2) this.argument;
                Boolean bool = (Boolean) o;
                // Same steps as kind 18: false into the confirm subject, then the content is
                // hidden.
                receiver.confirmSubject.onNext(false);
                view.hideContent();
                return;
            }
            case 22: {
                AnalyticsEventUtils.LoadCallback callback = (AnalyticsEventUtils.LoadCallback) this.receiver;
                ChallengePostsDataSource receiver = (ChallengePostsDataSource) this.argument;
                PostsList postsList = (PostsList) o;
                Iterable<Post> items = postsList.getItems();
                // Capacity is the item count when items is a Collection, else 10; for example, 25
                // posts give capacity 25.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                Iterator<Post> it = items.iterator();
                while (it.hasNext()) {
                    // Keeps the value returned by setCompleted for each post, so the page holds
                    // those returned posts, each flagged with loadAll.
                    arrayList.add(it.next().setCompleted(receiver.loadAll));
                }
                callback.onResult(arrayList, receiver.nextPageKey(postsList.getPaging()));
                return;
            }
            case 23: {
                AnalyticsEventUtils.LoadInitialCallback callback = (AnalyticsEventUtils.LoadInitialCallback) this.receiver;
                ChallengePostsDataSource receiver = (ChallengePostsDataSource) this.argument;
                PostsList postsList = (PostsList) o;
                Iterable<Post> items = postsList.getItems();
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                Iterator<Post> it = items.iterator();
                while (it.hasNext()) {
                    arrayList.add(it.next().setCompleted(receiver.loadAll));
                }
                // The current page number is sent as a string previous key, so page 3 gives "3".
                // The next key comes from nextPageKey.
                callback.onResult(arrayList, String.valueOf(postsList.getPaging().getPage()), receiver.nextPageKey(postsList.getPaging()));
                return;
            }
            case 24: {
                TeamDetailsPresenter.TeamDetailsView receiver = (TeamDetailsPresenter.TeamDetailsView) this.receiver;
                TeamDetailsPresenter presenter = (TeamDetailsPresenter) this.argument;
                // The tracker value is read from the presenter each time an emission arrives, not
                // at construction.
                receiver.showTracker(presenter.tracker.get());
                return;
            }
            case 25: {
                AnalyticsEventUtils.LoadCallback callback = (AnalyticsEventUtils.LoadCallback) this.receiver;
                TeamParticipantsDataSource receiver = (TeamParticipantsDataSource) this.argument;
                ParticipantList participantList = (ParticipantList) o;
                List<Participant> items = participantList.getItems();
                // With a null item list the callback is not called at all for this page.
                if (items != null) {
                    callback.onResult(items, receiver.computeNextKey(participantList.getPaging()));
                    return;
                }
                return;
            }
            case 26: {
                AnalyticsEventUtils.LoadInitialCallback callback = (AnalyticsEventUtils.LoadInitialCallback) this.receiver;
                TeamParticipantsDataSource receiver = (TeamParticipantsDataSource) this.argument;
                ParticipantList participantList = (ParticipantList) o;
                List<Participant> items = participantList.getItems();
                if (items != null) {
                    List<Participant> items1 = participantList.getItems();
                    // Position 0 and a total equal to the item count, so 12 participants give 0
                    // and 12. The previous key is null and the next key comes from computeNextKey.
                    callback.onResult(items, 0, items1.size(), null, receiver.computeNextKey(participantList.getPaging()));
                    return;
                }
                return;
            }
            case 27: {
                AnalyticsEventUtils.LoadInitialCallback callback = (AnalyticsEventUtils.LoadInitialCallback) this.receiver;
                ParticipantDataSource receiver = (ParticipantDataSource) this.argument;
                ParticipantList participantList = (ParticipantList) o;
                // Items are passed as returned, with a null previous key and the next key from the
                // paging data.
                callback.onResult(participantList.getItems(), null, receiver.nextPageKey(participantList.getPaging()));
                return;
            }
            case 28: {
                AnalyticsEventUtils.LoadCallback callback = (AnalyticsEventUtils.LoadCallback) this.receiver;
                ParticipantDataSource receiver = (ParticipantDataSource) this.argument;
                ParticipantList participantList = (ParticipantList) o;
                // The later page passes items unchecked along with the next key.
                callback.onResult(participantList.getItems(), receiver.nextPageKey(participantList.getPaging()));
                return;
            }
            default: {
                // Runs for kind 29 and for any kind without its own case.
                ChallengePostsPresenter.ChallengePostsView view = (ChallengePostsPresenter.ChallengePostsView) this.receiver;
                ChallengeViewModel challengeViewModel = (ChallengeViewModel) this.argument;
                Collection commentsModel = (CommentsModel) o;
                Logger.debug("Successfully retrieved posts");
                // An empty comments collection hides both the posts list and its header. A
                // non-empty one shows them and pushes the collection into the model's subject.
                boolean hasPosts = !commentsModel.isEmpty();
                view.setPostsVisible(hasPosts);
                view.setPostsHeaderVisible(hasPosts);
                if (hasPosts) {
                    ((PublishSubject) challengeViewModel.leaderboardSubject).onNext(commentsModel);
                }
                return;
            }
        }
    }
}
