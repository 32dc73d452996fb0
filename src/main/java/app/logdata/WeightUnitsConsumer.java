/*
 * Serves as an RxJava Consumer for the presenter's unit request, and the mode fixed at
 * construction says which outcome it handles. On success it first stores the units through
 * modelManagerUnitConversion, then shows a new weight entry in the user's weight unit and
 * refreshes. Each view call reads target.view again and skips it when null, so a detached view
 * drops the UI steps while the save still happens.
 */
package app.logdata;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.dashboard.LogData;
import com.lorriro.rest.model.data.dataformats.DataFormat;
import com.lorriro.rest.model.data.metrics.MetricsInfo;
import com.lorriro.rest.model.me.units.UserCalteTro;

import io.reactivex.functions.Consumer;

/**
 * Mode 0 receives the user's UserCalteTro and any other mode receives the failure. Both paths
 * end by clearing the loading state.
 */
public final class WeightUnitsConsumer implements Consumer {
    public final int mode;
    public final CustomLoggingPresenter target;

    public WeightUnitsConsumer(CustomLoggingPresenter target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override public void accept(Object p0) {
        switch (mode) {
            case 0: {
                final UserCalteTro units = (UserCalteTro) p0;
                // Saving comes before any view check, so the units persist even when no view is
                // attached.
                target.modelManagerUnitConversion.saveObject(units);

                CustomLoggingPresenter.CustomLoggingView view = target.view;
                if (view != null) {
                    String weightUnit = units.getWeightUnit().getValue();
                    String type = MetricsInfo.Type.WEIGHT.getValue();
                    // The entry starts at 0.0F with the user's weight unit string, so a user set
                    // to a given unit sees an empty value in that unit.
                    LogData logData = new LogData(DataFormat.WEIGHT.getValue(),
                                    weightUnit, type, 0.0F);
                    view.showFragment(logData);
                }
                view = target.view;
                if (view != null) {
                    view.refresh();
                }
                view = target.view;
                if (view != null) {
                    // Loading is turned off last on both paths, after the fragment and refresh
                    // calls have run.
                    view.showLoading(false);
                }
                return;
            }
            default: {
                final Throwable e = (Throwable) p0;
                CustomLoggingPresenter.CustomLoggingView view = target.view;
                if (view != null) {
                    // The raw Throwable is wrapped in a ResponseException before the view receives
                    // it.
                    view.showError3(new ResponseException(e));
                }
                view = target.view;
                if (view != null) {
                    view.showLoading(false);
                }
                return;
            }
        }
    }
}
