/*
 * Acts as an RxJava Consumer that runs one weekly-target action, chosen by kind, against a
 * presenter and view fixed at construction. Kind 0 and the default branch receive a loaded target
 * Pair and hand it to the presenter. When a delay is configured, kind 0 schedules a reload whose
 * results go to a new handler of kind 8, which falls into the default branch. Kind 4 takes a
 * zero-based day index. The other kinds ignore their input and react to taps by tracking
 * analytics, calling the repository or updating the view. Every network subscription is passed to
 * presenter.addSubscription.
 */
package app.timeline2;

import api.ApiErrorMapFunction;
import api.ProgressService;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.timeline.weeklytarget.Day;
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTarget;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableResumeNext;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import app.debug.LogTask;

import timber.log.Timber;

public final class WeeklyTargetActionHandler implements Consumer {
    /**
     * Picks the branch taken in accept; any value outside 0 to 7 uses the default branch.
     */
    public final int kind;
    public final PelteRioPresenter presenter;
    /**
     * This is the view captured when the handler is built. Case 2 instead reads presenter.view
     * when its response arrives.
     */
    public final PelteRioPresenter.PelteRioView view;

    public WeeklyTargetActionHandler(PelteRioPresenter pelteRioPresenter, PelteRioPresenter.PelteRioView pelteRioView, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.presenter = pelteRioPresenter;
                this.view = pelteRioView;
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                Pair it = (Pair) obj;
                // These Kotlin checks throw before any work if the presenter or view is null.
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // The loaded pair is applied first, so it reaches the presenter whether or not a
                // delayed reload follows.
                presenter.onTargetLoaded(it);
                // A positive delay hides the suggestion, shows the error state and schedules a
                // reload. A zero or negative delay ends here with nothing more scheduled.
                if (presenter.getHelper().delaySeconds() > 0L) {
                    view.showSuggestion(false, "", true);
                    view.showError();
                    PelteRioRepository pelteRioRepository = presenter.getPelteRioRepository();
                    // zip emits only when both sources have a value, pairing the n-th fetched
                    // target with the n-th tracker-connected flag.
                    Observable<Pair<WeeklyTarget, Boolean>> zip = Observable.zip(pelteRioRepository.fetchWeeklyTarget(), pelteRioRepository.observeTrackerConnected(), Pair::new);
                    // The timer delays the subscription itself, so with a delay of 5 no fetch
                    // starts until 5 seconds later on the computation scheduler. After that, each
                    // pair goes to a kind-8 handler, and errors are only logged.
                    Observable<Long> timer = Observable.timer(presenter.getHelper().delaySeconds(), TimeUnit.SECONDS, Schedulers.computation());
                    // reloads once the delay has elapsed
                    presenter.addSubscription(zip.delaySubscription(timer).subscribe(new WeeklyTargetActionHandler(presenter, view, 8), error -> Timber.e(error), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                    return;
                }
                return;
            }
            case 1: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                // Tracks the see-more tap, then hides the loading indicator.
                presenter.getManagerAnalytics().trackEventLabel(EventCategory.WEEKLY_TARGET, EventAction.CLICK, EventLabel.ACTION_SEE_MORE);
                view.hideLoading();
                return;
            }
            case 2: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                // This uses the cached target. With no target or no suggestion, no request is
                // sent, but the suggestion is still hidden below.
                WeeklyTarget weeklyTarget = presenter.getPelteRioRepository().getWeeklyTarget();
                if (weeklyTarget != null) {
                    Number suggestion = weeklyTarget.getSuggestion();
                    if (suggestion != null) {
                        // intValue truncates a fractional suggestion, so 37.9 becomes 37.
                        int intValue = suggestion.intValue();
                        // A saved change is confirmed on the view, which then loads the target again.
                        presenter.addSubscription(presenter.getPelteRioRepository().changeWeeklyTarget(intValue, true).subscribe(body -> {
                            Timber.d("Weekly target was successfully changed: " + body.getActiveMinutes());
                            // A null view at response time skips both the dialog dismissal and the
                            // reload.
                            PelteRioPresenter.PelteRioView attached = presenter.view;
                            if (attached != null) {
                                attached.dismissDialog();
                                presenter.loadTargets(attached);
                            }
                        }, error -> Timber.e(error, "Error changing weekly target"), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                    }
                }
                // Runs right away, without waiting for the change request to finish.
                view.showSuggestion(false, "", true);
                return;
            }
            case 3: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                PelteRioRepository repository = presenter.getPelteRioRepository();
                ProgressService progressClient = repository.getRestClientProgress();
                io.reactivex.Completable completable = progressClient.api.declineWeeklyTargetSuggestion();
                // CompletableResumeNext passes any error from the decline call to this mapper and
                // continues with the Completable it returns.
                ApiErrorMapFunction errorMapper = new ApiErrorMapFunction(progressClient, 8);
                // Throws before anything is subscribed if the API returned no Completable.
                Objects.requireNonNull(completable);
                // The request runs on the repository's IO scheduler and completes on its UI
                // scheduler. On completion the WEEKLY_DECLINED action runs, and errors are only
                // logged.
                presenter.addSubscription(new CompletableResumeNext(completable, (Function<Throwable, CompletableSource>) errorMapper).subscribeOn(repository.getIoScheduler()).observeOn(repository.getUiScheduler()).subscribe(LogTask.WEEKLY_DECLINED, error -> Timber.e(error, "Error declining weekly target suggestion")));
                view.showSuggestion(false, "", true);
                return;
            }
            case 4: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                Integer it = (Integer) obj;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                // The analytics label is one-based, so day index 0 is reported as ":1".
                presenter.getManagerAnalytics().trackEvent(EventCategory.WEEKLY_TARGET, EventAction.CLICK, EventLabel.create(EventLabel.ACTION_DAY_PROGRESS, ":" + (it.intValue() + 1)), null);
                WeeklyTarget weeklyTarget = presenter.getPelteRioRepository().getWeeklyTarget();
                if (weeklyTarget != null) {
                    // The same index selects the day for both minutes and date, so it must be a
                    // valid index into getDays(), or the list lookup throws.
                    view.trackTargetChange(it, weeklyTarget.getDailyGoal(), String.valueOf(((Day) weeklyTarget.getDays().get(it.intValue())).getMinutes()), ((Day) weeklyTarget.getDays().get(it)).getDate());
                    return;
                }
                return;
            }
            case 5: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                // apply() writes the hint flag asynchronously. Navigation and the loading
                // indicator do not wait for the write.
                presenter.getPreferences().getPreferences().edit().putBoolean("change_target_user_hint_key", true).apply();
                view.navigateBack();
                view.showLoading();
                return;
            }
            case 6: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                presenter.getManagerAnalytics().trackEventLabel(EventCategory.WEEKLY_TARGET, EventAction.CLICK, EventLabel.ACTION_INFO);
                // The info tap passes the weekly target URL from settings to the view's message
                // display.
                view.showMessage(presenter.getSettings().getWeeklyTargetUrl());
                return;
            }
            case 7: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                WeeklyTarget weeklyTarget = presenter.getPelteRioRepository().getWeeklyTarget();
                if (weeklyTarget != null) {
                    // The weekly goal is stored as a string, so "150" becomes 150, and a
                    // non-numeric value throws NumberFormatException.
                    view.setTargetValue(Integer.parseInt(weeklyTarget.getWeeklyGoal()));
                    return;
                }
                return;
            }
            // This branch handles kind 8 from the delayed reload in case 0. It applies the pair
            // and hides the suggestion without checking the delay again, so it does not schedule
            // another reload.
            default: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                Pair it = (Pair) obj;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                presenter.onTargetLoaded(it);
                view.hideSuggestion();
                return;
            }
        }
    }
}
