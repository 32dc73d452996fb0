/*
 * Builds Android and Play services objects from the Context held in an AppContextModule, and kind
 * chooses which one get() returns. The constructor only stores the module and kind. Each get()
 * reads the module's context again and returns a system service, the context itself, or a newly
 * made object. Kinds 0 and 3 return AccountManager and PackageManager, and kind 1 returns the
 * Context. Kind 2 and every other value build a new DebugConfigPrefs or LocationTracker on each
 * call.
 */
package app.di;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

import app.debug.DebugConfigPrefs;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;

import javax.inject.Provider;

import java.util.Objects;

import location.LocationTracker;

public final class AppModuleFactory implements Provider {

    /**
     * Picks the branch of get(). Values outside 0 to 3 all reach the location branch; for example,
     * 4, 7 and -1 each yield a LocationTracker.
     */
    public final int kind;

    public final AppContextModule module;

    /**
     * Every kind stores the same module reference. No kind is rejected, so an unlisted kind
     * quietly makes get() build a LocationTracker.
     */
    public AppModuleFactory(AppContextModule appContextModule, int i) {
        this.kind = i;
        if (i != 1) {
            if (i == 2) {
                this.module = appContextModule;
            } else if (i == 3) {
                this.module = appContextModule;
            } else if (i != 4) {
                this.module = appContextModule;
            } else {
                this.module = appContextModule;
            }
        } else {
            this.module = appContextModule;
        }
    }

    /**
     * Used by kind 1. It throws NullPointerException when the module was built with a null
     * context, so this method never returns null.
     */
    public static Context provideContext(AppContextModule appContextModule) {
        Context context = appContextModule.context;
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                AccountManager accountManager = AccountManager.get(this.module.context);
                Objects.requireNonNull(accountManager, "Cannot return null from a non-@Nullable @Provides method");
                return accountManager;
            case 1:
                return provideContext(this.module);
            case 2:
                Context context = this.module.context;
                return new DebugConfigPrefs(context);
            case 3:
                PackageManager packageManager = this.module.context.getPackageManager();
                Objects.requireNonNull(packageManager, "Cannot return null from a non-@Nullable @Provides method");
                return packageManager;
            default:
                AppContextModule appContextModule = this.module;
                Context context2 = appContextModule.context;
                Api<Api.ApiOptions.NoOptions> api = LocationServices.API;
                // Both clients are made from the same context on each call. LocationTracker takes
                // the fused location client first and the settings client second.
                FusedLocationProviderClient locationClient = new FusedLocationProviderClient(context2);
                Context context3 = appContextModule.context;
                SettingsClient settingsClient = new SettingsClient(context3);
                return new LocationTracker(locationClient, settingsClient);
        }
    }
}
