/*
 * Runs two app start-up steps as Rx observable sources, chosen by kind. Kind 0 loads the
 * configuration preferences from the app's dependency component into the static
 * LorriroApp.environment field and then completes. The other kind reads that field to start
 * attribution tracking.
 */
package app.di;

import android.text.TextUtils;


import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lorriro.LorriroApp;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Objects;

public final class AppStartTask implements ObservableOnSubscribe {

    public final LorriroApp app;
    public final int kind;

    public AppStartTask(LorriroApp app, int kind) {
        this.kind = kind;
        this.app = app;
    }

    @Override public final void subscribe(ObservableEmitter emitter) {
        switch (kind) {
            case 0:
                LorriroApp app = this.app;
                LorriroApp instance = LorriroApp.instance;
                // Casts the component to AppComponentImpl, so any other component implementation
                // fails here with ClassCastException before the emitter completes.
                LorriroApp.environment = ((AppComponentImpl) app.component).configurationPreferencesProvider.get();
                emitter.onComplete();
                return;
            default:
                LorriroApp app2 = this.app;
                LorriroApp instance2 = LorriroApp.instance;
                // A null app fails here with NullPointerException, before any tracking call is
                // made.
                Objects.requireNonNull(app2);
                // Relies on LorriroApp.environment already being set, as kind 0 does. Tracking
                // starts only with a non-empty promo code, and IMEI collection is turned off
                // before tracking starts.
                if (!TextUtils.isEmpty(LorriroApp.environment.getPromoCode())) {
                    AppsFlyerLib.getInstance().setCollectIMEI(false);
                    AppsFlyerLib.getInstance().setAndroidIdData(FirebaseInstanceId.getInstance().getId());
                    AppsFlyerLib.getInstance()
                            .startTracking(app2, LorriroApp.environment.getPromoCode());
                }
        }
    }
}
