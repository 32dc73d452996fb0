package app.logdata;

import api.ReferenceDataLoader;
import api.UserService;

import app.base3.BasePresenter;
import app.base3.BaseView;

import caltetro.AccountUnitPreferences;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.dashboard.LogData;

import init.InitDataLoader;

import io.reactivex.Scheduler;

/**
 * Presenter of the manual data logging screen: it holds what the screen loads the user's units
 * and the reference data with, and tells the screen when the reference data has loaded again.
 */
public final class CustomLoggingPresenter extends BasePresenter<CustomLoggingPresenter.CustomLoggingView>
        implements InitDataLoader.InitDataCallback {
    public final Scheduler observeScheduler;
    public final Scheduler subscribeScheduler;
    public final UserService api;
    public final AccountUnitPreferences modelManagerUnitConversion;
    public final ReferenceDataLoader restClientForInit;

    public CustomLoggingPresenter(Scheduler observeScheduler, Scheduler subscribeScheduler, UserService api,
            AccountUnitPreferences modelManagerUnitConversion, ReferenceDataLoader restClientForInit) {
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
        this.api = api;
        this.modelManagerUnitConversion = modelManagerUnitConversion;
        this.restClientForInit = restClientForInit;
    }

    /** With the reference data loaded again, the screen may build its entry fragment. */
    @Override
    public void onSuccess() {
        CustomLoggingView view = this.view;
        if (view != null) {
            view.updateFragmentAllowance(true);
            view.refresh();
            view.showLoading(false);
        }
    }

    @Override
    public void onError(ResponseException e) {
        CustomLoggingView view = this.view;
        if (view != null) {
            view.showError3(e);
            view.showLoading(false);
        }
    }

    public interface CustomLoggingView extends BaseView {
        /** Keeps the entry to log; the screen shows it on its next refresh. */
        void showFragment(LogData logData);

        /** Shows the entry kept, once fragments may be built. */
        void refresh();

        void showLoading(boolean loading);

        void updateFragmentAllowance(boolean allowed);
    }
}
