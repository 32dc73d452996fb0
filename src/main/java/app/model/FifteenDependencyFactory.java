/*
 * A javax.inject.Provider whose get() builds one of two objects from the same fifteen provider
 * slots, depending on the type passed to the constructor. With type 0 the slots are read as their
 * declared types and a new SignOutManager is returned. With any other type the slots are cast to
 * the types SplashPresenter needs and a new SplashPresenter is returned. The meaning of each slot
 * therefore depends on type, and whoever creates the factory must wire the providers in the order
 * the chosen constructor takes its arguments. DoubleCheck.lazy wraps two slots in each branch, so
 * those dependencies are created on first use rather than when the object is built.
 */
package app.model;

import android.content.Context;

import app.challenge.actions.PerformanceMonitor;
import app.challenge.actions.ErrorReporter;
import api.TrackerService;
import api.UserService;
import app.config.AppConfig;
import app.onboarding.SplashPresenter;
import app.remoteconfig.RemoteConfigReader;
import app.sensors.DeviceSensorsManager;
import app.storage.ConfigurationPreferences;
import app.storage.RewardPointsRepository;
import app.timeline2.PelteRioPreferences;

import caltetro.AccountUnitPreferences;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.managers.global.EntryPointManager;
import com.lorriro.rest.model.auth.UserAuth;

import health.SHealthSyncScheduler;

import okhttp3.OkHttpClient;

public final class FifteenDependencyFactory implements javax.inject.Provider {
    /**
     * 0 selects the SignOutManager branch; any other value, including negatives, selects the
     * SplashPresenter branch.
     */
    public final int type;

    /**
     * The type arguments on these fields describe the type-0 wiring only; for other types each
     * slot holds a provider of a different type, as the casts in get() show.
     */
    public final javax.inject.Provider<AuthSession> authSessionProvider;
    public final javax.inject.Provider<ConfigurationPreferences> preferencesProvider;
    public final javax.inject.Provider<OkHttpClient> httpClientProvider;
    public final javax.inject.Provider<UserAuth> userAuthProvider;
    public final javax.inject.Provider<TrackerService> trackerServiceProvider;
    public final javax.inject.Provider<InfoStore> infoStoreProvider;
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<SessionManager> sessionManagerProvider;
    public final javax.inject.Provider<UserService> userServiceProvider;
    public final javax.inject.Provider<AccountUnitPreferences> accountUnitPreferencesProvider;
    public final javax.inject.Provider<RewardPointsRepository> rewardPointsRepositoryProvider;
    public final javax.inject.Provider<SHealthSyncScheduler> sHealthSyncSchedulerProvider;
    public final javax.inject.Provider<BackgroundJobScheduler> backgroundJobSchedulerProvider;
    public final javax.inject.Provider<PushNotificationsManager> pushNotificationsManagerProvider;
    public final javax.inject.Provider<PelteRioPreferences> pelteRioPreferencesProvider;

    /**
     * The parameters are raw Provider, so either wiring can be passed; assigning them to the
     * generic fields is unchecked, and no type is verified until get() runs.
     */
    public FifteenDependencyFactory(
        final javax.inject.Provider authSessionProvider,
        final javax.inject.Provider preferencesProvider,
        final javax.inject.Provider httpClientProvider,
        final javax.inject.Provider userAuthProvider,
        final javax.inject.Provider trackerServiceProvider,
        final javax.inject.Provider infoStoreProvider,
        final javax.inject.Provider contextProvider,
        final javax.inject.Provider sessionManagerProvider,
        final javax.inject.Provider userServiceProvider,
        final javax.inject.Provider accountUnitPreferencesProvider,
        final javax.inject.Provider rewardPointsRepositoryProvider,
        final javax.inject.Provider sHealthSyncSchedulerProvider,
        final javax.inject.Provider backgroundJobSchedulerProvider,
        final javax.inject.Provider pushNotificationsManagerProvider,
        final javax.inject.Provider pelteRioPreferencesProvider,
        int type
    ) {
        this.type = type;
        // Both branches assign the same fifteen fields in the same way, so type only changes what
        // get() does.
        if (type != 1) {
            this.authSessionProvider = authSessionProvider;
            this.preferencesProvider = preferencesProvider;
            this.httpClientProvider = httpClientProvider;
            this.userAuthProvider = userAuthProvider;
            this.trackerServiceProvider = trackerServiceProvider;
            this.infoStoreProvider = infoStoreProvider;
            this.contextProvider = contextProvider;
            this.sessionManagerProvider = sessionManagerProvider;
            this.userServiceProvider = userServiceProvider;
            this.accountUnitPreferencesProvider = accountUnitPreferencesProvider;
            this.rewardPointsRepositoryProvider = rewardPointsRepositoryProvider;
            this.sHealthSyncSchedulerProvider = sHealthSyncSchedulerProvider;
            this.backgroundJobSchedulerProvider = backgroundJobSchedulerProvider;
            this.pushNotificationsManagerProvider = pushNotificationsManagerProvider;
            this.pelteRioPreferencesProvider = pelteRioPreferencesProvider;
            return;
        }
        this.authSessionProvider = authSessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.httpClientProvider = httpClientProvider;
        this.userAuthProvider = userAuthProvider;
        this.trackerServiceProvider = trackerServiceProvider;
        this.infoStoreProvider = infoStoreProvider;
        this.contextProvider = contextProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.userServiceProvider = userServiceProvider;
        this.accountUnitPreferencesProvider = accountUnitPreferencesProvider;
        this.rewardPointsRepositoryProvider = rewardPointsRepositoryProvider;
        this.sHealthSyncSchedulerProvider = sHealthSyncSchedulerProvider;
        this.backgroundJobSchedulerProvider = backgroundJobSchedulerProvider;
        this.pushNotificationsManagerProvider = pushNotificationsManagerProvider;
        this.pelteRioPreferencesProvider = pelteRioPreferencesProvider;
    }

    @Override
    public Object get() {
        // The switch runs on every call, so one factory always builds the same kind of object, a
        // fresh one each time.
        switch (this.type) {
            // Each call builds a new SignOutManager; the non-lazy providers are called once each,
            // in constructor argument order.
            case 0: {
                final AuthSession authSession = this.authSessionProvider.get();
                final ConfigurationPreferences preferencesStore = this.preferencesProvider.get();
                final OkHttpClient httpClient = this.httpClientProvider.get();
                final UserAuth userAuth = this.userAuthProvider.get();
                // The tracker and user service slots pass through dagger.internal.DoubleCheck.lazy rather than get(),
                // since SignOutManager takes dagger.Lazy for these two.
                final dagger.Lazy trackerServiceLazy = dagger.internal.DoubleCheck.lazy(this.trackerServiceProvider);
                final InfoStore infoStore = this.infoStoreProvider.get();
                final Context context = this.contextProvider.get();
                final SessionManager cacheManager = this.sessionManagerProvider.get();
                final dagger.Lazy userServiceLazy = dagger.internal.DoubleCheck.lazy(this.userServiceProvider);
                final AccountUnitPreferences stateStore = this.accountUnitPreferencesProvider.get();
                final RewardPointsRepository dataCache = this.rewardPointsRepositoryProvider.get();
                // The SHealthSyncScheduler goes into SignOutManager's remoteConfig slot, on which
                // logout calls setConnected(false).
                final SHealthSyncScheduler remoteConfig = this.sHealthSyncSchedulerProvider.get();
                // This BackgroundJobScheduler is the one SignOutManager cancels through cancelAll
                // on each sign-out path.
                final BackgroundJobScheduler jobScheduler = this.backgroundJobSchedulerProvider.get();
                final PushNotificationsManager localStore = this.pushNotificationsManagerProvider.get();
                // PelteRioPreferences ends up as hintPrefs, from which logout removes the
                // change-target user hint key.
                final PelteRioPreferences hintPrefs = this.pelteRioPreferencesProvider.get();
                // Arguments follow SignOutManager's constructor order. trackerServiceLazy and
                // userServiceLazy resolve their services only when buildSignOutCompletable first
                // calls get() on them, and DoubleCheck.lazy keeps that first instance for later
                // calls.
                return new SignOutManager(authSession, preferencesStore, httpClient, userAuth, trackerServiceLazy, infoStore, context, cacheManager, userServiceLazy, stateStore, dataCache, remoteConfig, jobScheduler, localStore, hintPrefs);
            }
            default: {
                // Other types reuse the same provider slots for the splash presenter's dependencies.
                final io.reactivex.Scheduler firstScheduler = (io.reactivex.Scheduler) (Object) this.authSessionProvider.get();
                final io.reactivex.Scheduler secondScheduler = (io.reactivex.Scheduler) (Object) this.preferencesProvider.get();
                final ErrorReporter errorReporter = (ErrorReporter) (Object) this.httpClientProvider.get();
                final ManagerAnalytics managerAnalytics = (ManagerAnalytics) (Object) this.userAuthProvider.get();
                final RemoteConfigReader remoteConfigReader = (RemoteConfigReader) (Object) this.trackerServiceProvider.get();
                final DeviceSensorsManager sensorsManager = (DeviceSensorsManager) (Object) this.infoStoreProvider.get();
                final SignOutManager signOutManager = (SignOutManager) (Object) this.contextProvider.get();
                // sessionManagerProvider is the only slot read with get() as its declared type in
                // both branches.
                final SessionManager sessionManager = this.sessionManagerProvider.get();
                // As in case 0, these two slots pass through dagger.internal.DoubleCheck.lazy instead of get().
                final dagger.Lazy userServiceLazy = dagger.internal.DoubleCheck.lazy(this.userServiceProvider);
                // The accountUnitPreferences slot is read eagerly in case 0 but lazily here, so
                // its provider runs only when the presenter first asks for the value.
                final dagger.Lazy accountUnitPreferencesLazy = dagger.internal.DoubleCheck.lazy(this.accountUnitPreferencesProvider);
                final AuthSession authSession = (AuthSession) (Object) this.rewardPointsRepositoryProvider.get();
                final AppConfig appConfig = (AppConfig) (Object) this.sHealthSyncSchedulerProvider.get();
                final ConfigurationPreferences configurationPreferences = (ConfigurationPreferences) (Object) this.backgroundJobSchedulerProvider.get();
                final PerformanceMonitor challengeActions = (PerformanceMonitor) (Object) this.pushNotificationsManagerProvider.get();
                final EntryPointManager entryPointManager = (EntryPointManager) (Object) this.pelteRioPreferencesProvider.get();
                // Slot order maps to argument order. For example, rewardPointsRepositoryProvider
                // carries the AuthSession, contextProvider the SignOutManager and
                // pelteRioPreferencesProvider the EntryPointManager. Reordering the constructor
                // means rewiring the slots.
                return new SplashPresenter(firstScheduler, secondScheduler, errorReporter, managerAnalytics, remoteConfigReader, sensorsManager, signOutManager, sessionManager, userServiceLazy, accountUnitPreferencesLazy, authSession, appConfig, configurationPreferences, challengeActions, entryPointManager);
            }
        }
    }
}
