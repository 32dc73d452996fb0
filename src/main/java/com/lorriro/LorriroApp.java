/*
 * Application entry point that prepares process-wide services in onCreate in a fixed order:
 * time-zone rules from a bundled asset, the dependency-injection component, the push SDKs, two
 * chained start-up tasks on the IO scheduler, and a flags provider. The instance is published in a
 * static field first, so getInstance() returns null until onCreate has begun, and the component is
 * reachable through component() once it is built.
 */
package com.lorriro;

import api.NetworkModule;

import app.config.AppConfig;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.di.AppContextModule;
import app.di.AppStartTask;
import app.di.ConfigErrorObserver;
import app.featureflag.FlagsProvider;
import app.featureflag.FlagsRegistry;
import app.featureflag.SharedPreferencesFlagsProvider;
import app.progress2.MiscUtilsKt;

import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import app.di.AppsFlyerErrorObserver;
import app.push.PushMessageHandler;

import com.google.firebase.FirebaseApp;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

import java.io.IOException;
import java.io.InputStream;

import multidex.MultiDexApplication;
import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesProvider;
import timezone.TimeZoneInitState;

public class LorriroApp extends MultiDexApplication {
    public              AppComponent     component;
    public static       AppConfig        environment;
    public static       LorriroApp       instance = null;

    @Override public void onCreate() {
        super.onCreate();
        instance = this;
        // Load the bundled time-zone database only once per process
        if (!TimeZoneInitState.initialized.getAndSet(true)) {
            InputStream inputStream = null;
            try {
                inputStream = getAssets().open("org/threeten/bp/TZDB.dat");
                TzdbZoneRulesProvider zoneRulesProvider = new TzdbZoneRulesProvider(inputStream);
                ZoneRulesProvider.registerProvider(zoneRulesProvider);
            } catch (IOException e) {
                // A missing or unreadable asset is turned into an unchecked exception, so onCreate
                // fails instead of continuing without these rules registered.
                throw new IllegalStateException("TZDB.dat missing from assets.", e);
            } finally {
                // The stream is closed on success and failure alike; an error while closing is
                // swallowed so it cannot replace the exception from the try block.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        AppContextModule appContextModule = new AppContextModule(this.getApplicationContext());
        NetworkModule networkModule = new NetworkModule(this.getApplicationContext());
        MiscUtilsKt.checkFieldSet(appContextModule, AppContextModule.class);
        MiscUtilsKt.checkFieldSet(networkModule, NetworkModule.class);
        // The component is stored before the SDKs and start-up tasks below run, so anything they
        // trigger can already use component().
        this.component = new AppComponentImpl(appContextModule, networkModule, null);

        // Firebase first: event tracking reads its instance id. Then Airship takes off, with the
        // app's handler for incoming pushes.
        FirebaseApp.initializeApp(this);
        Autopilot.automaticTakeOff(this, true);
        UAirship.shared().pushManager.addPushListener(new PushMessageHandler(this));

        // Run the start-up task on the IO scheduler; once it completes, AppsFlyer starts (kind 1).
        new ObservableCreate(new AppStartTask(this, 0)).subscribeOn(Schedulers.io())
            .doOnComplete(() -> new ObservableCreate<>(new AppStartTask(this, 1)).subscribeOn(Schedulers.io()).subscribe(new AppsFlyerErrorObserver(this)))
            .subscribe(new ConfigErrorObserver(this));
        // Each onCreate call adds a new provider to the static listener list in FlagsRegistry.
        FlagsProvider provider = new SharedPreferencesFlagsProvider(this);
        FlagsRegistry.listeners.add(provider);
    }

    public AppComponent component() {
        return component;
    }

    public static LorriroApp getInstance() {
        return instance;
    }

    /** The app's page in the Play store, where the force-update screen sends the user. */
    public static String getStoreUrl(android.content.Context context) {
        // The running package name becomes the id query value, e.g. package com.example.app gives
        // id=com.example.app.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
