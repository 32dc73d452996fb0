/*
 * Builds objects that need six dependencies. It takes six upstream Providers in fixed positional
 * slots, plus a kind that decides how each slot is read. get() casts each slot's value to the type
 * the chosen constructor expects. Java evaluates arguments left to right, so the providers are
 * called in slot order, first to sixth. A slot passed through DoubleCheck.lazy is not called here;
 * it is called when the built object first asks for it. The field names fit kind 0 only; for the
 * other kinds the same slots carry repositories, sessions, a context and schedulers.
 */
package app.di;

import android.content.Context;

import api.ConnectionCheck;
import api.ProgressService;
import api.TrackerService;

import app.challenge.actions.AnalyticsStore;
import app.challenge.actions.AnalyticsTracker;
import app.config.AppConfig;
import app.manager.ConfigManager;
import app.endpoint.EndpointSelector;
import app.journey.JourneyListPresenter;
import app.journey.JourneyPlanPresenter;
import app.journey.JourneyPlanRepository;
import app.model.InfoStore;
import app.model.LoginPreferences;
import app.model.PushNotificationsManager;
import app.model.SessionManager;
import app.sensors.DeviceSensorsManager;
import app.storage.ConfigurationPreferences;
import app.storage.MemoryCache;
import app.timeline2.PelteRioRepository;

import com.lorriro.analytics.ManagerAnalytics;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

public final class SixDependencyFactory implements Provider {
    /**
     * Slot 6: AnalyticsTracker for kind 0, a Scheduler for kind 1, EndpointSelector for kind 2 and
     * SessionManager for kinds 3 and above.
     */
    public final Provider factoryProvider;

    /**
     * 0 builds ManagerAnalytics, 1 PelteRioRepository, 2 SessionManager and 3
     * JourneyListPresenter. 4 and any unlisted value build JourneyPlanPresenter.
     */
    public final int kind;
    /**
     * Slot 1: AnalyticsStore for kind 0, ProgressService for kind 1, LoginPreferences for kind 2
     * and ConfigurationPreferences for kinds 3 and above.
     */
    public final Provider analyticsStoreProvider;

    /**
     * Slot 5: AppConfig for kind 0, ConfigManager for kind 2 and a Scheduler for every other kind.
     */
    public final Provider trackerProvider;

    /**
     * Slot 2: ConnectionCheck, TrackerService or InfoStore, depending on kind. Kind 2 wraps it
     * lazily, so get() itself never calls it for that kind.
     */
    public final Provider connectionCheckProvider;

    /**
     * Slot 3: lazy for kind 0; for the other kinds it is read at once as DeviceSensorsManager,
     * PushNotificationsManager or JourneyPlanRepository.
     */
    public final Provider settingsProvider;

    /**
     * Slot 4: a Scheduler for kinds 0, 3 and above, MemoryCache for kind 1 and the Context for
     * kind 2.
     */
    public final Provider schedulerProvider;

    /**
     * Slots are stored by position whatever the kind. A provider in the wrong slot is only caught
     * by the cast in get().
     */
    public SixDependencyFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, int i) {
        this.kind = i;
        if (i != 1) {
            if (i == 2) {
                this.analyticsStoreProvider = provider;
                this.connectionCheckProvider = provider2;
                this.settingsProvider = provider3;
                this.schedulerProvider = provider4;
                this.trackerProvider = provider5;
                this.factoryProvider = provider6;
            } else if (i == 3) {
                this.analyticsStoreProvider = provider;
                this.connectionCheckProvider = provider2;
                this.settingsProvider = provider3;
                this.schedulerProvider = provider4;
                this.trackerProvider = provider5;
                this.factoryProvider = provider6;
            } else if (i != 4) {
                this.analyticsStoreProvider = provider;
                this.connectionCheckProvider = provider2;
                this.settingsProvider = provider3;
                this.schedulerProvider = provider4;
                this.trackerProvider = provider5;
                this.factoryProvider = provider6;
            } else {
                this.analyticsStoreProvider = provider;
                this.connectionCheckProvider = provider2;
                this.settingsProvider = provider3;
                this.schedulerProvider = provider4;
                this.trackerProvider = provider5;
                this.factoryProvider = provider6;
            }
        } else {
            this.analyticsStoreProvider = provider;
            this.connectionCheckProvider = provider2;
            this.settingsProvider = provider3;
            this.schedulerProvider = provider4;
            this.trackerProvider = provider5;
            this.factoryProvider = provider6;
        }
    }

    @Override
    public Object get() {
        LoginPreferences loginPreferences;
        switch (this.kind) {
            case 0:
                // The settings slot goes in through DoubleCheck.lazy, so ManagerAnalytics gets a
                // Lazy that calls that provider on its first get() and returns the same value
                // afterwards. The string literal is passed through unchanged.
                return new ManagerAnalytics((AnalyticsStore) this.analyticsStoreProvider.get(), (ConnectionCheck) this.connectionCheckProvider.get(), "4_56_4", DoubleCheck.lazy(this.settingsProvider), (Scheduler) this.schedulerProvider.get(), (AppConfig) this.trackerProvider.get(), (AnalyticsTracker) this.factoryProvider.get());
            case 1:
                // Kind 1 takes two Schedulers, slot 5 before slot 6. Swapping those two providers
                // swaps the schedulers' roles without any cast failing.
                return new PelteRioRepository((ProgressService) this.analyticsStoreProvider.get(), (TrackerService) this.connectionCheckProvider.get(), (DeviceSensorsManager) this.settingsProvider.get(), (MemoryCache) this.schedulerProvider.get(), (Scheduler) this.trackerProvider.get(), (Scheduler) this.factoryProvider.get());
            case 2:
                loginPreferences = (LoginPreferences) this.analyticsStoreProvider.get();
                // Kind 2 defers slot 2 through DoubleCheck.lazy, and every other slot is called
                // now. The SessionManager built here is the type kinds 3 and above read from slot
                // 6.
                return new SessionManager(loginPreferences, DoubleCheck.lazy(this.connectionCheckProvider), (PushNotificationsManager) this.settingsProvider.get(), (Context) this.schedulerProvider.get(), (ConfigManager) this.trackerProvider.get(), (EndpointSelector) this.factoryProvider.get());
            case 3:
                // Kinds 3 and default take identical arguments and differ only in the presenter
                // class. Both read their two Schedulers from slots 4 and 5, in that order, so
                // those providers must not be swapped.
                return new JourneyListPresenter((ConfigurationPreferences) this.analyticsStoreProvider.get(), (InfoStore) this.connectionCheckProvider.get(), (JourneyPlanRepository) this.settingsProvider.get(), (Scheduler) this.schedulerProvider.get(), (Scheduler) this.trackerProvider.get(), (SessionManager) this.factoryProvider.get());
            default:
                return new JourneyPlanPresenter((ConfigurationPreferences) this.analyticsStoreProvider.get(), (InfoStore) this.connectionCheckProvider.get(), (JourneyPlanRepository) this.settingsProvider.get(), (Scheduler) this.schedulerProvider.get(), (Scheduler) this.trackerProvider.get(), (SessionManager) this.factoryProvider.get());
        }
    }
}
