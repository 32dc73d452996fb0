/*
 * Adapts values from the connect flow into updates on ConnectPhoneTrackerPresenter.View, with the
 * kind set at construction choosing the branch and whether the value is logged.
 */
package cyverex;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerPresenter;
import com.lorriro.feature.tracker.phone.connect.CyveRexStatus;

/**
 * Kind picks how the view reacts. 0 shows progress, 2 handles a CyveRex, and every other kind
 * casts the value to Throwable and hides progress.
 */
public final class PresenterViewUpdater implements Consumer {
    public final int kind;
    public final ConnectPhoneTrackerPresenter.View view;

    public PresenterViewUpdater(ConnectPhoneTrackerPresenter.View view, int kind) {
        this.kind = kind;
        // The switch has only a default, so view is assigned for every kind.
        switch (kind) {
            default:
                this.view = view;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                ConnectPhoneTrackerPresenter.View view = this.view;

                // Kind 0 ignores the incoming value, so any emitted object turns progress on.
                view.showProgress(true);
                break;
            }
            case 1: {
                ConnectPhoneTrackerPresenter.View view = this.view;
                // Kinds 1 and 4 log the throwable with no message, kind 3 and the default log it
                // with the connect error message, and kind 5 logs nothing.
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable);
                view.showProgress(false);
                break;
            }
            case 2: {
                ConnectPhoneTrackerPresenter.View view = this.view;
                CyveRex setup = (CyveRex) obj;

                // Only SUCCESS moves on to onSetupSucceeded, which leaves progress as it is.
                // CANCELLED, ERROR or any other status hide progress instead.
                if (setup.status == CyveRexStatus.SUCCESS) {
                    view.onSetupSucceeded();
                } else {
                    view.showProgress(false);
                }
                break;
            }
            case 3: {

                ConnectPhoneTrackerPresenter.View view = this.view;
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable, "Error connecting device tracker");
                view.showProgress(false);
                break;
            }
            case 4: {
                ConnectPhoneTrackerPresenter.View view = this.view;
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable);
                view.showProgress(false);
                break;
            }
            case 5: {
                ConnectPhoneTrackerPresenter.View view = this.view;
                // The throwable is unused, but the cast still runs, so a non-Throwable value fails
                // here with ClassCastException.
                Throwable throwable = (Throwable) obj;
                view.showProgress(false);
                break;
            }
            default: {
                ConnectPhoneTrackerPresenter.View view = this.view;
                Throwable throwable = (Throwable) obj;

                Timber.e(throwable, "Error connecting device tracker");
                view.showProgress(false);
            }
        }
    }
}
