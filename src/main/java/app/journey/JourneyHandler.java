/*
 * Handles the results of the journey-info and habit-plan requests for a JourneyListPresenter. The
 * kind chosen at construction selects the branch: 0 for journey info success, 1 for journey info
 * failure, and any other value for habit-plan failure. Branches 0 and 1 share the presenter's
 * loading and reloadRequested flags, which make overlapping loads collapse into one follow-up
 * request.
 */
package app.journey;

import api.ApiErrorRecoveryFunction;

import app.accountsetup.MapperFunction;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.lanmetix.JourneyV2Info;


import logging.Logger;

public final class JourneyHandler implements io.reactivex.functions.Consumer {
    public final int kind;
    public final JourneyListPresenter presenter;

    public JourneyHandler(JourneyListPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        JourneyListPresenter journeyPresenter = this.presenter;
        switch (kind) {
            case 0:
                JourneyV2Info journeyV2Info = (JourneyV2Info) value;
                Logger.info("Successfully retrieved journey info");
                // Clear the in-flight flag first, so that the loadJourneyInfo call below starts a
                // real request instead of only marking another reload.
                journeyPresenter.loading = false;
                // A load was asked for while this request ran, so this result is dropped and a
                // fresh request replaces it.
                if (journeyPresenter.reloadRequested) {
                    journeyPresenter.reloadRequested = false;
                    journeyPresenter.loadJourneyInfo();
                    break;
                } else {
                    // Habit journey plans: mapped, with error recovery, then subscribed on/observed on the presenter's schedulers
                    journeyPresenter.addDisposable(journeyPresenter.repository.restClient.api.getHabits().map(MapperFunction.habitPlansMapper).onErrorResumeNext(new ApiErrorRecoveryFunction(journeyPresenter.repository.restClient, 9)).toFlowable().subscribeOn(journeyPresenter.subscribeScheduler).observeOn(journeyPresenter.observeScheduler).doFinally(() -> journeyPresenter.setLoading(false))
                            .subscribe(plans -> journeyPresenter.showHabitPlans(journeyV2Info, (java.util.List) plans), new JourneyHandler(journeyPresenter, 2)));
                    break;
                }
            case 1:
                // When a reload is pending, the indicator is not cleared, because loadJourneyInfo
                // switches it on again at once.
                Throwable error = (Throwable) value;
                Logger.error(error, "Failed to retrieve journey info");
                journeyPresenter.loading = false;
                if (journeyPresenter.reloadRequested) {
                    journeyPresenter.reloadRequested = false;
                    journeyPresenter.loadJourneyInfo();
                } else {
                    journeyPresenter.setLoading(false);
                }
                break;
            default:
                Throwable plansError = (Throwable) value;
                Logger.error(plansError, "Failed to get habit journey plans");
                // The error is wrapped for the callback; with no listener attached it is only
                // logged.
                ResponseException exception = new ResponseException(plansError);
                BaseRecyclerPresenter.ListCallback listener = journeyPresenter.listener;
                if (listener != null) {
                    listener.onError(exception);
                    break;
                }
                break;
        }
    }
}
