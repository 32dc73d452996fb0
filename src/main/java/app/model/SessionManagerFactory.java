package app.model;

import android.content.Context;

import actions.ChallengeActions;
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

/**
 * One class for two products. Type 0 builds a SignOutManager, and any other type builds a
 * SplashPresenter from the same fifteen provider slots. The slot names fit only type 0.
 */
public final class SessionManagerFactory implements el.a_2 {
    public final int type;

    public final el.a_2<AuthSession> authSessionProvider;
    public final el.a_2<ConfigurationPreferences> preferencesProvider;
    public final el.a_2<OkHttpClient> httpClientProvider;
    public final el.a_2<UserAuth> userAuthProvider;
    public final el.a_2<TrackerService> trackerServiceProvider;
    public final el.a_2<InfoStore> infoStoreProvider;
    public final el.a_2<Context> contextProvider;
    public final el.a_2<SessionManager> sessionManagerProvider;
    public final el.a_2<UserService> userServiceProvider;
    public final el.a_2<AccountUnitPreferences> accountUnitPreferencesProvider;
    public final el.a_2<RewardPointsRepository> rewardPointsRepositoryProvider;
    public final el.a_2<SHealthSyncScheduler> sHealthSyncSchedulerProvider;
    public final el.a_2<BackgroundJobScheduler> backgroundJobSchedulerProvider;
    public final el.a_2<PushNotificationsManager> pushNotificationsManagerProvider;
    public final el.a_2<PelteRioPreferences> pelteRioPreferencesProvider;

    public SessionManagerFactory(
        final el.a_2 authSessionProvider,
        final el.a_2 preferencesProvider,
        final el.a_2 httpClientProvider,
        final el.a_2 userAuthProvider,
        final el.a_2 trackerServiceProvider,
        final el.a_2 infoStoreProvider,
        final el.a_2 contextProvider,
        final el.a_2 sessionManagerProvider,
        final el.a_2 userServiceProvider,
        final el.a_2 accountUnitPreferencesProvider,
        final el.a_2 rewardPointsRepositoryProvider,
        final el.a_2 sHealthSyncSchedulerProvider,
        final el.a_2 backgroundJobSchedulerProvider,
        final el.a_2 pushNotificationsManagerProvider,
        final el.a_2 pelteRioPreferencesProvider,
        int type
    ) {
        this.type = type;
        // Both branches store the same providers; type matters only in get().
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
        switch (this.type) {
            case 0: {
                final AuthSession authSession = this.authSessionProvider.get();
                final ConfigurationPreferences preferencesStore = this.preferencesProvider.get();
                final OkHttpClient httpClient = this.httpClientProvider.get();
                final UserAuth userAuth = this.userAuthProvider.get();
                // The tracker and user service slots pass through xj.a_2.a rather than get(),
                // since SignOutManager takes wj.a_2 for these two.
                final wj.a_2 trackerServiceLazy = xj.a_2.a(this.trackerServiceProvider);
                final InfoStore infoStore = this.infoStoreProvider.get();
                final Context context = this.contextProvider.get();
                final SessionManager cacheManager = this.sessionManagerProvider.get();
                final wj.a_2 userServiceLazy = xj.a_2.a(this.userServiceProvider);
                final AccountUnitPreferences stateStore = this.accountUnitPreferencesProvider.get();
                final RewardPointsRepository dataCache = this.rewardPointsRepositoryProvider.get();
                final SHealthSyncScheduler remoteConfig = this.sHealthSyncSchedulerProvider.get();
                final BackgroundJobScheduler jobScheduler = this.backgroundJobSchedulerProvider.get();
                final PushNotificationsManager localStore = this.pushNotificationsManagerProvider.get();
                final PelteRioPreferences hintPrefs = this.pelteRioPreferencesProvider.get();
                // Order follows the constructor, not the field order. jobScheduler goes between
                // remoteConfig and localStore, and hintPrefs goes last.
                return new SignOutManager(authSession, preferencesStore, httpClient, userAuth, trackerServiceLazy, infoStore, context, cacheManager, userServiceLazy, stateStore, dataCache, remoteConfig, jobScheduler, localStore, hintPrefs);
            }
            default: {
                // Other types reuse the same provider slots for the splash presenter's dependencies.
                final ik.p_2 firstScheduler = (ik.p_2) (Object) this.authSessionProvider.get();
                final ik.p_2 secondScheduler = (ik.p_2) (Object) this.preferencesProvider.get();
                final ErrorReporter errorReporter = (ErrorReporter) (Object) this.httpClientProvider.get();
                final ManagerAnalytics managerAnalytics = (ManagerAnalytics) (Object) this.userAuthProvider.get();
                final RemoteConfigReader remoteConfigReader = (RemoteConfigReader) (Object) this.trackerServiceProvider.get();
                final DeviceSensorsManager sensorsManager = (DeviceSensorsManager) (Object) this.infoStoreProvider.get();
                final SignOutManager signOutManager = (SignOutManager) (Object) this.contextProvider.get();
                final SessionManager sessionManager = this.sessionManagerProvider.get();
                // As in case 0, these two slots pass through xj.a_2.a instead of get().
                final wj.a_2 userServiceLazy = xj.a_2.a(this.userServiceProvider);
                final wj.a_2 accountUnitPreferencesLazy = xj.a_2.a(this.accountUnitPreferencesProvider);
                final AuthSession authSession = (AuthSession) (Object) this.rewardPointsRepositoryProvider.get();
                final AppConfig appConfig = (AppConfig) (Object) this.sHealthSyncSchedulerProvider.get();
                final ConfigurationPreferences configurationPreferences = (ConfigurationPreferences) (Object) this.backgroundJobSchedulerProvider.get();
                final ChallengeActions challengeActions = (ChallengeActions) (Object) this.pushNotificationsManagerProvider.get();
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
