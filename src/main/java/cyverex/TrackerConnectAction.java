/*
 * Carries out one step of the phone tracker connect flow on the presenter and its view. The step
 * is one of these: choosing connect or continue from the call-to-action type, disconnecting,
 * asking for permission, or saving the connected tracker's name. The disconnect and save branches
 * share the encrypted onboarding preference key deviceSensorsTrackingName; one removes it and the
 * other writes it.
 */
package cyverex;
import io.reactivex.functions.Consumer;

import android.content.SharedPreferences;

import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerPresenter;
import com.lorriro.feature.tracker.phone.connect.CyveRexStatus;

import app.sensors.DeviceSensorsManager;
import app.storage.OnboardingPreferences;

/**
 * Runs one presenter action chosen by kind. Only the default branch reads the incoming value, and
 * it expects a CyveRex.
 */
public final class TrackerConnectAction implements Consumer {
    public final int kind;

    public final ConnectPhoneTrackerPresenter presenter;

    public final ConnectPhoneTrackerPresenter.View view;

    /**
     * The two-argument form takes view before presenter and always builds the disconnect action,
     * kind 1.
     */
    public TrackerConnectAction(
            ConnectPhoneTrackerPresenter.View view, ConnectPhoneTrackerPresenter presenter) {
        this.kind = 1;
        this.view = view;
        this.presenter = presenter;
    }

    public TrackerConnectAction(ConnectPhoneTrackerPresenter presenter,
                         ConnectPhoneTrackerPresenter.View view, int kind) {
        this.kind = kind;

        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public final void accept(Object success) {
        switch (kind) {
            case 0: {
                ConnectPhoneTrackerPresenter presenter = this.presenter;
                ConnectPhoneTrackerPresenter.View view = this.view;
                ConnectPhoneTrackerPresenter.CtaType ctaType = presenter.ctaType;
                // CONNECT and REPAIR both start a new connect, and every other ctaType continues
                // setup. A null ctaType throws NullPointerException in the switch.
                switch (ctaType) {
                    case CONNECT:
                    case REPAIR:
                        view.startConnect();
                        break;
                    default:
                        view.continueSetup();
                        break;
                }
                break;
            }
            case 1: {
                ConnectPhoneTrackerPresenter.View view = this.view;
                ConnectPhoneTrackerPresenter presenter = this.presenter;
                // The view hears that the disconnect started before any state changes. It hears
                // that the disconnect finished only after tracking is off, the stored name is
                // removed and skip-last-steps is set.
                view.onDisconnectStarted();

                presenter.sensorsManager.setDeviceSensorsTracking(false);
                OnboardingPreferences onboardingPreferences = presenter.sensorsManager.storage.getOnboardingPreferences();

                SharedPreferences.Editor editor = onboardingPreferences.getEncryptedPrefs().edit();
                editor.remove("deviceSensorsTrackingName");
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously, so later reads in this process already miss the name.
                editor.apply();
                presenter.sensorsManager.storage.setShouldSkipLastSteps(true);
                view.onDisconnected();
                break;
            }
            case 2: {
                ConnectPhoneTrackerPresenter presenter = this.presenter;
                ConnectPhoneTrackerPresenter.View view = this.view;

                // Kinds 2 and 3 are identical. The flag is set before the view requests
                // permission, so it is recorded whatever the outcome of the request.
                presenter.sensorsManager.setPermissionAsked(true);
                view.requestPermission();
                break;
            }
            case 3: {
                ConnectPhoneTrackerPresenter presenter = this.presenter;
                ConnectPhoneTrackerPresenter.View view = this.view;

                presenter.sensorsManager.setPermissionAsked(true);
                view.requestPermission();
                break;
            }
            default: {
                ConnectPhoneTrackerPresenter presenter = this.presenter;
                ConnectPhoneTrackerPresenter.View view = this.view;
                CyveRex setup = (CyveRex) success;

                // On SUCCESS the name is saved but the view is not touched, so progress stays as
                // it was. Any other status only hides progress.
                if (setup.status == CyveRexStatus.SUCCESS) {
                    DeviceSensorsManager sensorsManager = presenter.sensorsManager;
                    String deviceTrackerName = setup.deviceTrackerName;

                    OnboardingPreferences onboardingPreferences =
                            sensorsManager.storage.getOnboardingPreferences();

                    SharedPreferences.Editor editor = onboardingPreferences.getEncryptedPrefs().edit();
                    editor.putString("deviceSensorsTrackingName", deviceTrackerName);
                    editor.apply();
                } else {
                    view.showProgress(false);
                }
            }
        }
    }
}
