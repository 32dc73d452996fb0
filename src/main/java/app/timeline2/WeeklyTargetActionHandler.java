package app.timeline2;

import api.ApiErrorMapFunction;
import api.ProgressService;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.timeline.weeklytarget.Day;
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTarget;

import app.base.c_2;

import io.reactivex.internal.operators.completable.CompletableResumeNext;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import mk.e_2;

import app.challenge.ErrorReporter;
import app.challenge2.ChallengeErrorLogger;
import app.db.CursorMapper;
import app.dispatch2.SwitchConsumer;
import app.debug.LogTask;

/**
 * The kind fixed at construction picks which weekly-target action accept runs; presenter and view
 * are stored for every kind.
 */
public final class WeeklyTargetActionHandler implements e_2 {
    public final int kind;
    public final PelteRioPresenter presenter;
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
                c_2.g(presenter, "this$0");
                c_2.g(view, "$view");
                c_2.f(it, "it");
                presenter.onTargetLoaded(it);
                // Only a positive delay shows the error and schedules a reload; otherwise the
                // loaded target is all that happens.
                if (presenter.helper.getDelaySeconds() > 0L) {
                    PelteRioPresenter.PelteRioView.DefaultImpls.showSuggestion$default(view, false, null, false, 6, null);
                    view.showError();
                    CursorMapper cursorMapper = CursorMapper.INSTANCE;
                    PelteRioRepository pelteRioRepository = presenter.repository;
                    ik.k_2 zip = ik.k_2.D(pelteRioRepository.fetchWeeklyTarget(), pelteRioRepository.fetchWeeklyProgress(), cursorMapper);
                    ik.k_2 timer = ik.k_2.B(presenter.helper.getDelaySeconds(), TimeUnit.SECONDS, cl.a_2.b);
                    // reloads once the delay has elapsed
                    presenter.subscriptions.b(new tk.b_2<>(zip, timer).w(new WeeklyTargetActionHandler(presenter, view, 8), ChallengeErrorLogger.LOGGER_GENERIC_17, ok.a_2.c, ok.a_2.d));
                    return;
                }
                return;
            }
            case 1: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                c_2.g(presenter, "this$0");
                c_2.g(view, "$view");
                presenter.analytics.trackEventLabel(EventCategory.WEEKLY_TARGET, EventAction.CLICK, EventLabel.ACTION_SEE_MORE);
                view.hideLoading();
                return;
            }
            case 2: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                c_2.g(presenter, "this$0");
                c_2.g(view, "$view");
                WeeklyTarget weeklyTarget = presenter.repository.weeklyTarget;
                // The target change runs only when both the target and its suggestion exist, but
                // the suggestion view is updated either way.
                if (weeklyTarget != null) {
                    Number suggestion = weeklyTarget.getSuggestion();
                    if (suggestion != null) {
                        // intValue truncates, so a suggestion of 4.7 becomes 4.
                        int intValue = suggestion.intValue();
                        presenter.subscriptions.b(presenter.repository.changeWeeklyTarget(intValue, true).w(new SwitchConsumer(presenter), ErrorReporter.weeklyTargetError, ok.a_2.c, ok.a_2.d));
                    }
                }
                PelteRioPresenter.PelteRioView.DefaultImpls.showSuggestion$default(view, false, null, false, 6, null);
                return;
            }
            case 3: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                c_2.g(presenter, "this$0");
                c_2.g(view, "$view");
                PelteRioRepository repository = presenter.repository;
                ProgressService progressClient = repository.progressClient;
                ik.a_2 completable = progressClient.api.fetchProgressHistory();
                ApiErrorMapFunction errorMapper = new ApiErrorMapFunction(progressClient, 8);
                // Fails fast with NullPointerException if the API returned no completable, before
                // it is wrapped.
                Objects.requireNonNull(completable);
                // Errors are routed through the ApiErrorMapFunction first, then the chain uses the
                // repository's io and ui schedulers.
                presenter.subscriptions.b(new CompletableResumeNext(completable, errorMapper).m(repository.ioScheduler).h(repository.uiScheduler).k(LogTask.WEEKLY_DECLINED, ChallengeErrorLogger.DECLINE_TARGET));
                PelteRioPresenter.PelteRioView.DefaultImpls.showSuggestion$default(view, false, null, false, 6, null);
                return;
            }
            case 4: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                // obj is a zero-based day index; null throws on unboxing.
                Integer it = (Integer) obj;
                c_2.g(presenter, "this$0");
                c_2.g(view, "$view");
                // The label suffix is one-based, so index 0 is tracked as ":1".
                ManagerAnalytics.trackEvent$default(presenter.analytics, EventCategory.WEEKLY_TARGET, EventAction.CLICK, EventLabel.Companion.create(EventLabel.ACTION_DAY_PROGRESS, ":" + (it.intValue() + 1)), null, 8);
                WeeklyTarget weeklyTarget = presenter.repository.weeklyTarget;
                if (weeklyTarget != null) {
                    // The index must be within getDays(), otherwise get throws
                    // IndexOutOfBoundsException.
                    view.trackTargetChange(it, weeklyTarget.getDailyGoal(), String.valueOf(((Day) weeklyTarget.getDays().get(it.intValue())).getMinutes()), ((Day) weeklyTarget.getDays().get(it)).getDate());
                    return;
                }
                return;
            }
            case 5: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                c_2.g(presenter, "this$0");
                c_2.g(view, "$view");
                // apply writes asynchronously, so the flag may not be on disk yet when navigation
                // starts.
                presenter.preferences.sharedPreferences.edit().putBoolean("change_target_user_hint_key", true).apply();
                // navigateBack is called before showLoading.
                view.navigateBack();
                view.showLoading();
                return;
            }
            case 6: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                c_2.g(presenter, "this$0");
                c_2.g(view, "$view");
                presenter.analytics.trackEventLabel(EventCategory.WEEKLY_TARGET, EventAction.CLICK, EventLabel.ACTION_INFO);
                view.showMessage(presenter.settings.getInfoMessage());
                return;
            }
            case 7: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                c_2.g(presenter, "this$0");
                c_2.g(view, "$view");
                WeeklyTarget weeklyTarget = presenter.repository.weeklyTarget;
                if (weeklyTarget != null) {
                    // The weekly goal is a string; a non-numeric value throws
                    // NumberFormatException.
                    view.setTargetValue(Integer.parseInt(weeklyTarget.getWeeklyGoal()));
                    return;
                }
                return;
            }
            // Reached by kind 8, the delayed reload scheduled in case 0.
            default: {
                PelteRioPresenter presenter = this.presenter;
                PelteRioPresenter.PelteRioView view = this.view;
                Pair it = (Pair) obj;
                c_2.g(presenter, "this$0");
                c_2.g(view, "$view");
                c_2.f(it, "it");
                presenter.onTargetLoaded(it);
                view.hideSuggestion();
                return;
            }
        }
    }
}
