/*
 * Handles a successful device tracker connect. It records in the presenter's sensors manager that
 * tracking is on and that the permission has been asked, then tells the view which connected state
 * to show.
 */
package cyverex;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerPresenter;

public final class ConnectSuccessConsumer implements Consumer {
    public final ConnectPhoneTrackerPresenter presenter;
    public final boolean autoStart;
    public final ConnectPhoneTrackerPresenter.View view;

    public ConnectSuccessConsumer(
            ConnectPhoneTrackerPresenter presenter, boolean autoStart,
                           ConnectPhoneTrackerPresenter.View view) {
        this.presenter = presenter;
        this.autoStart = autoStart;
        this.view = view;
    }

    @Override
    public final void accept(Object _boolean) {
        ConnectPhoneTrackerPresenter presenter = this.presenter;
        boolean autoStart = this.autoStart;
        ConnectPhoneTrackerPresenter.View view = this.view;
        // The Boolean is only cast and never read, so a false value still runs the success path.
        Boolean success = (Boolean) _boolean;

        Timber.d("Device tracker connect success");
        presenter.sensorsManager.setDeviceSensorsTracking(true);
        presenter.sensorsManager.setPermissionAsked(true);
        // autoStart is fixed at construction and only chooses the view callback.
        if (autoStart) {
            view.onConnectedWithAutoStart();
        } else {
            view.onConnected();
        }
    }
}
