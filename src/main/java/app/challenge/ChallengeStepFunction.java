/*
 * Bundles seven RxJava mapping steps into one Function whose behavior is picked by the branch that
 * the chosen constructor overload sets. Each constructor stores an owner object and a captured
 * argument. apply casts both back and combines them with the item flowing through the stream. The
 * two challenge branches turn an incoming item into a server call, exposed as an Observable that
 * emits one placeholder object after the call completes. The other branches compute a countdown,
 * request health permissions, upload health data, filter health data by time, or store a fetched
 * configuration.
 */
package app.challenge;

import timber.log.Timber;

import android.app.Activity;

import androidx.work.ListenableWorker;

import api.ChallengeService;
import api.SingleErrorMapper;
import api.TrackerService;
import app.challenge.actions.ResponseMapper;
import app.challenge2.ChallengeCompetitionPresenter;
import app.challenge2.CountdownTicker;
import app.config.CachedConfig;
import app.manager.ConfigManager;
import app.health.HealthDataFilter;
import app.timeline2.MappingFunction;

import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.lorriro.feature.tracker.shealth.SHealthPresenter;
import com.lorriro.fit.shealth.DataType;
import com.lorriro.fit.shealth.SHealthSyncWorker;
import com.lorriro.remoteconfig.lorriro.ConfigModel;
import com.lorriro.rest.model.challenges.Competition;
import com.lorriro.rest.model.challenges.Team;
import com.lorriro.rest.model.trackers.TrackerIds;

import health.HealthPermissionRequester;
import health.SHealthPermissionChecker;

import io.reactivex.Single;

import io.reactivex.internal.operators.completable.CompletableResumeNext;
import io.reactivex.internal.operators.mixed.CompletableAndThenObservable;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Function;

import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleMap;

// Each instance performs one mapping step, chosen by branch, on its owner and argument.
public final class ChallengeStepFunction implements Function {
    /**
     * Captured value whose type depends on the branch (Competition, String, ZonedDateTime or
     * SHealthView); apply casts it without checking, so it must match the constructor that set the
     * branch.
     */
    public final Object argument;
    /**
     * Fixed at 0 to 6 by the constructors; apply has no case for 6, so the configuration branch
     * runs as the switch default.
     */
    public final int branch;
    /**
     * Object whose fields or services the selected branch reads; apply casts it to the type its
     * constructor accepted.
     */
    public final Object owner;

    /**
     * Branch 0: joins the emitted Team inside the captured competition.
     */
    public ChallengeStepFunction(ChallengesPresenter challengesPresenter, Competition competition) {
        this.branch = 0;
        this.owner = challengesPresenter;
        this.argument = competition;
    }

    /**
     * Branch 1: joins the challenge with the captured id whenever any item arrives.
     */
    public ChallengeStepFunction(ChallengeCompetitionPresenter challengeCompetitionPresenter, String str) {
        this.branch = 1;
        this.owner = challengeCompetitionPresenter;
        this.argument = str;
    }

    /**
     * Branch 2: turns each tick into the time left until the captured end instant.
     */
    public ChallengeStepFunction(CountdownTicker countdownTicker, ZonedDateTime zonedDateTime) {
        this.branch = 2;
        this.owner = countdownTicker;
        this.argument = zonedDateTime;
    }

    /**
     * Branch 3: requests health permissions for the captured view's activity.
     */
    public ChallengeStepFunction(SHealthPresenter sHealthPresenter, SHealthPresenter.SHealthView sHealthView) {
        this.branch = 3;
        this.owner = sHealthPresenter;
        this.argument = sHealthView;
    }

    /**
     * Branch 4: uploads the emitted health data and records the captured time as the last sync.
     */
    public ChallengeStepFunction(SHealthSyncWorker sHealthSyncWorker, ZonedDateTime zonedDateTime) {
        this.branch = 4;
        this.owner = sHealthSyncWorker;
        this.argument = zonedDateTime;
    }

    /**
     * Branch 5: drops health data whose parsed time is after the captured end of tracking.
     */
    public ChallengeStepFunction(HealthDataFilter healthDataFilter, ZonedDateTime zonedDateTime) {
        this.branch = 5;
        this.owner = healthDataFilter;
        this.argument = zonedDateTime;
    }

    /**
     * Branch 6: stores an emitted configuration model together with the captured tag.
     */
    public ChallengeStepFunction(ConfigManager configManager, String str) {
        this.branch = 6;
        this.owner = configManager;
        this.argument = str;
    }

    @Override
    public final Object apply(Object obj) {
        // Every value other than 0 to 5 reaches the configuration code in default.
        switch (this.branch) {
            case 0:
                {
                    ChallengesPresenter presenter = (ChallengesPresenter) this.owner;
                    Competition challenge = (Competition) this.argument;
                    // The incoming item must be a Team; any other type fails here with a
                    // ClassCastException.
                    Team team = (Team) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(challenge, "$challenge");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(team, "it");
                    ChallengeService challengeService = presenter.restClientChallenge;
                    String challengeId = challenge.getId();
                    String teamId = team.getId();
                    Objects.requireNonNull(challengeService);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(challengeId, "challengeId");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(teamId, "teamId");
                    io.reactivex.Completable joinTeam = challengeService.api.joinTeam(challengeId, teamId);
                    // Selector 0 picks the fallback that CompletableResumeNext subscribes to when
                    // the join call fails, in place of passing the error straight on.
                    SingleErrorMapper errorMapper = new SingleErrorMapper(challengeService, 0);
                    Objects.requireNonNull(joinTeam);
                    CompletableResumeNext resumed = new CompletableResumeNext(joinTeam, errorMapper);
                    // A fresh placeholder is emitted, so downstream learns only that the join
                    // finished, not any server data.
                    Object result = new Object();
                    io.reactivex.internal.operators.observable.ObservableJust resultObservable = new io.reactivex.internal.operators.observable.ObservableJust<>(result);
                    // The placeholder Observable is subscribed only after the recovered
                    // Completable completes; if it ends in error, no item is emitted.
                    return new CompletableAndThenObservable<>(resumed, resultObservable);
                }
            case 1:
                {
                    ChallengeCompetitionPresenter presenter = (ChallengeCompetitionPresenter) this.owner;
                    String challengeId = (String) this.argument;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(challengeId, "$challengeId");
                    // The incoming item is only null-checked; its value is never used.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "it");
                    ChallengeService challengeService = presenter.getRestClientChallenge();
                    Objects.requireNonNull(challengeService);
                    io.reactivex.Completable refresh = challengeService.api.joinChallenge(challengeId);
                    // Same recovery pattern as branch 0, with selector 5 for the fallback.
                    SingleErrorMapper errorMapper = new SingleErrorMapper(challengeService, 5);
                    Objects.requireNonNull(refresh);
                    CompletableResumeNext resumed = new CompletableResumeNext(refresh, errorMapper);
                    Object result = new Object();
                    io.reactivex.internal.operators.observable.ObservableJust resultObservable = new io.reactivex.internal.operators.observable.ObservableJust<>(result);
                    return new CompletableAndThenObservable<>(resumed, resultObservable);
                }
            case 2:
                {
                    CountdownTicker ticker = (CountdownTicker) this.owner;
                    ZonedDateTime end = (ZonedDateTime) this.argument;
                    // The tick value is ignored beyond the null check; each tick recomputes the
                    // remaining time from the clock.
                    Long tick = (Long) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticker, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tick, "it");
                    // Now is read from the repository's clock, not the system default. If the end
                    // is already past, the duration is negative and all three parts come out zero
                    // or negative.
                    Duration duration = Duration.between(ZonedDateTime.now(ticker.getRepository().getClock()), end);
                    long days = duration.toDays();
                    // Each part is the remainder after removing the larger units. For 1 day 2 h 30
                    // min 45 s: days 1, then 2 h 30 min 45 s gives hours 2, then 30 min 45 s gives
                    // minutes 30; seconds are dropped.
                    long hours = duration.minusDays(days).toHours();
                    long minutes = duration.minusDays(days).minusHours(hours).toMinutes();
                    return new CountdownTicker.HoursDaysMinutes(days, hours, minutes);
                }
            case 3:
                {
                    SHealthPresenter presenter = (SHealthPresenter) this.owner;
                    SHealthPresenter.SHealthView view = (SHealthPresenter.SHealthView) this.argument;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "it");
                    SHealthPermissionChecker permissionChecker = presenter.permissionChecker;
                    // Permissions are requested only for the data types the provider currently
                    // reports as enabled.
                    List<DataType> trackedDataTypes = presenter.dataTypeProvider.getEnabledDataTypes();
                    Activity activity = view.getActivity();
                    Objects.requireNonNull(permissionChecker);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
                    // SingleCreate runs the requester once per subscription. Its outcome is mapped
                    // through PERMISSION_KEYS and converted to an Observable.
                    return new SingleMap<>(new SingleCreate<>(new HealthPermissionRequester(permissionChecker, trackedDataTypes, activity)), MappingFunction.PERMISSION_KEYS).toObservable();
                }
            case 4:
                {
                    SHealthSyncWorker worker = (SHealthSyncWorker) this.owner;
                    ZonedDateTime currentTime = (ZonedDateTime) this.argument;
                    List healthDataToSync = (List) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(worker, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(healthDataToSync, "healthDataToSync");
                    Single result;
                    // An empty batch makes no network call and ends the job with success straight
                    // away.
                    if (!healthDataToSync.isEmpty()) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currentTime, "currentTime");
                        TrackerService trackerService = worker.restClientTracker;
                        // restClientTracker is a late-initialized property; reaching here before
                        // it is set throws UninitializedPropertyAccessException.
                        if (trackerService == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("restClientTracker");
                            throw null;
                        }
                        // The batch is sent under the Samsung Health tracker id;
                        // ResponseMapper.INSTANCE supplies the value emitted once the upsert
                        // completes.
                        Single upload = trackerService.upsertDataPoints(TrackerIds.SAMSUNG_HEALTH.getId(), healthDataToSync).toSingle(ResponseMapper.INSTANCE);
                        // The saved time is the one captured when this function was built, not the
                        // moment the upload ends.
                        io.reactivex.functions.Consumer onUploaded = uploaded -> worker.sHealthSharedPreferences.saveLastSyncTime(currentTime);
                        // The save runs only on success, so a failed upload leaves the stored last
                        // sync time unchanged.
                        result = new SingleDoOnSuccess<>(upload, onUploaded);
                    } else {
                        Timber.i("No new SHealth data to sync. Ending job with success");
                        ListenableWorker.Result.Success success = new ListenableWorker.Result.Success();
                        result = new SingleJust<>(success);
                    }
                    return result;
                }
            case 5:
                {
                    HealthDataFilter filter = (HealthDataFilter) this.owner;
                    ZonedDateTime endOfTracking = (ZonedDateTime) this.argument;
                    // The aggregate result is iterated directly; each element is cast to
                    // HealthData.
                    Iterable aggregateResult = (HealthDataResolver.AggregateResult) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(aggregateResult, "aggregateResult");
                    ArrayList list = new ArrayList<>();
                    for (Object item : aggregateResult) {
                        HealthData healthData = (HealthData) item;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(healthData, "healthData");
                        org.threeten.bp.format.DateTimeFormatter dateFormatter = filter.dateFormatter;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dateFormatter, "dateFormatter");
                        // The test is "not after", so an entry stamped exactly at endOfTracking is
                        // kept and one a second later is dropped.
                        if (!filter.parseTime(healthData, dateFormatter).isAfter(endOfTracking)) {
                            list.add(item);
                        }
                    }
                    // Kept entries stay in their original order, and the result is empty when
                    // nothing qualifies.
                    return list;
                }
            default:
                {
                    ConfigManager manager = (ConfigManager) this.owner;
                    String tag = (String) this.argument;
                    ConfigModel model = (ConfigModel) obj;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "it");
                    Timber.d("Updating local configuration..." + model);
                    CachedConfig localConfig = manager.localConfig;
                    Objects.requireNonNull(localConfig);
                    // The model, timestamp and tag are updated together; a null tag is stored as
                    // an empty string.
                    localConfig.model = model;
                    localConfig.timestamp = System.currentTimeMillis();
                    localConfig.tag = tag == null ? "" : tag;
                    Timber.d("Local configuration UPDATED " + model);
                    // The update has already happened when apply runs, so the returned Completable
                    // only signals completion at once.
                    return io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE;
                }
        }
    }
}
