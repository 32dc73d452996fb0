package app.di;

import android.text.TextUtils;

import app.auth.AuthService;
import app.config.ClientConfig;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lorriro.LorriroApp;

import ik.l_2;
import ik.m_2;

import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.Objects;

public final class AppStartTask implements m_2 {

    public final LorriroApp app;
    public final int kind;

    public AppStartTask(LorriroApp app, int kind) {
        this.kind = kind;
        this.app = app;
    }

    /**
     * Kind 0 builds the ClientConfig from the component's auth service and is the only branch that
     * signals completion.
     */
    @Override public final void b(l_2 emitter) {
        switch (kind) {
            case 0:
                LorriroApp app = this.app;
                LorriroApp instance = LorriroApp.instance;
                AuthService service = ((AppComponent) app.component).authServiceProvider.get();
                LorriroApp.environment = new ClientConfig(instance, service);
                ((ObservableCreate.CreateEmitter) emitter).a();
                return;
            default:
                LorriroApp app2 = this.app;
                LorriroApp instance2 = LorriroApp.instance;
                Objects.requireNonNull(app2);
                // Relies on LorriroApp.environment already being set, as kind 0 does. Tracking
                // starts only with a non-empty promo code, and IMEI collection is turned off
                // before tracking starts.
                if (!TextUtils.isEmpty(LorriroApp.environment.getPromoCode())) {
                    AppsFlyerLib.getInstance().setCollectIMEI(false);
                    AppsFlyerLib.getInstance().setAndroidIdData(FirebaseInstanceId.f().d());
                    AppsFlyerLib.getInstance()
                            .startTracking(app2, LorriroApp.environment.getPromoCode());
                }
        }
    }
}
