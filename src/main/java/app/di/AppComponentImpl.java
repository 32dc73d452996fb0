/*
 * Wires the application's object graph by hand. The constructor builds one javax.inject.Provider
 * per binding, feeding providers built earlier into those built later, and wraps the shared
 * bindings in Dagger's DoubleCheck so that the first get() result is cached. The chain runs from
 * the context and endpoint settings through Gson, the header interceptor, the OkHttp builder and
 * clients, and Retrofit, then to the REST services and on to repositories, managers, presenters
 * and view models. The public methods after the constructor build objects directly with new and
 * take the shared pieces, such as Gson, the database, ConfigManager and the selector, from the
 * cached providers. The inject methods fill the public fields of activities and fragments in the
 * same way, so all of these methods depend on the fields the constructor assigns.
 */
package app.di;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

import api.ActionPlanService;
import api.SourceWithErrorMapper;
import api.ComponentProvider;
import api.OkHttpClientProvider;
import api.ChallengeService;
import api.ConnectionCheck;
import api.LorriroService;
import api.EnterpriseChallengeService;
import api.ErrorMapperImpl;
import api.SchedulerProvider;
import api.LocalDateConverterProvider;
import api.LoggingInterceptorProvider;
import api.SingletonProvider;
import api.MultiProvider;
import api.MultiRegionService;
import api.NetworkModule;
import api.AppDatabaseProvider;
import api.NotificationEventConverterProvider;
import api.OkHttpBuilderProvider;
import api.OkHttpClientFactory;
import api.PartnersService;
import api.ProgressService;
import api.ReferenceDataLoader;
import api.SocialService;
import api.TokenAuthenticator;
import api.TrackerService;
import api.UserService;
import api.WidgetService;
import api.ZonedDateTimeConverterProvider;
import app.challenge.actions.ErrorReporter;
import app.analytics.AnalyticsContextFactory;
import app.challenge.actions.AnalyticsStore;
import app.challenge.actions.AnalyticsTracker;
import app.challenge.actions.PerformanceMonitor;
import app.challenge3.ChallengeRepository;
import app.challenge.FourDependencyFactory;
import challenge.list.ChallengeViewModel;
import app.cymevex.CymevexViewModel;
import app.changetarget.ChangeTargetViewModel;
import app.changetarget.ThreeDependencyFactory;
import app.config.AppConfig;
import app.debug.DebugConfigPrefs;
import app.endpoint.AvailableEndpoints;
import app.endpoint.EndpointSelector;
import app.endpoint.NetworkPreferences;
import challenge.posts.PostActionsUseCase;
import health.RemoteConfigHolder;
import health.SHealthSyncScheduler;
import app.health.SHealthSyncSchedulerFactory;
import health.SyncPreferences;
import app.journey.ActionPlanPresenter;
import app.journey.JourneyListPresenter;
import app.journey.JourneyPlanPresenter;
import app.journey.JourneyPlanRepository;
import app.timeline2.PelteRioPreferences;
import app.timeline2.PelteRioRepository;
import listeners.ActionListener;
import location.LocationTracker;
import app.manager.ConfigManager;
import app.medication.MedicationBaseFragment;
import app.onboarding2.Hba1cPresenter;
import app.model.SignOutManager;
import app.model.AuthSession;
import app.model.BackgroundJobScheduler;
import app.model.EntryPointManagerFactory;
import app.model.FifteenDependencyFactory;
import app.model.InfoStore;
import app.model.LoginPreferences;
import app.model.PushNotificationsManager;
import app.model.SessionManager;
import app.network.HeaderInterceptor;
import app.onboarding.SplashPresenter;
import app.provision.TwoDependencyFactory;
import app.remoteconfig.RemoteConfigReader;
import api2.AuthApi;
import api2.ProjectAuthApi;
import app.rest.TrackerSyncApi;
import api2.UserDataApi;
import rewards.RewardPreferences;
import app.sensors.DeviceSensorsManager;
import app.competition.CompetitionCountdownFormatter;
import app.competition.CountdownPresenter;
import app.settings.SettingsUpdater;
import app.storage.CommonDependencies;
import app.storage.CompetitionRepository;
import app.storage.DaoProvider;
import app.storage.EntryPreferences;
import app.storage.RewardPointsPreferences;
import app.storage.RewardPointsRepository;
import app.storage.TrackerConnectionPreferences;
import app.storage.DeviceStepSensorDao;
import app.storage.ConfigurationPreferences;
import app.storage.WidgetDao;
import app.storage.WidgetRepository;
import app.timeline.FiveDependencyFactory;
import app.timeline3.TimelineRepository;
import caltetro.AccountUnitPreferences;
import app.di.viewmodel.ViewModelFactory;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.feature.safetynet.SafetyNetClientWrapper;
import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerActivity;
import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerPresenter;
import com.lorriro.feature.tracker.repository.TrackerRepository;
import com.lorriro.managers.global.ClientVersionManager;
import com.lorriro.managers.global.EntryPointManager;
import com.lorriro.managers.global.SafetyNetManager;
import com.lorriro.network.Endpoint;
import com.lorriro.remoteconfig.FirebaseSyncManager;
import com.lorriro.rest.convertor.LocalDateConverter;
import com.lorriro.rest.convertor.NotificationEventConverter;
import com.lorriro.rest.convertor.ZonedDateTimeConverter;
import com.lorriro.rest.model.auth.UserAuth;
import com.lorriro.rest.model.auth.UserAuth_Factory;
import com.lorriro.rest.model.data.dataformats.DataformatsInfo;
import com.lorriro.rest.model.icons.IconsInfo;
import com.lorriro.rest.model.icons.IconsInfo_Factory;
import com.lorriro.rest.model.trackers.TrackersInfo;
import com.lorriro.rest.model.trackers.TrackersInfo_Factory;
import com.lorriro.storage.AppDatabase;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

import app.metrics.ContextStringResource;
import app.metrics.MetricFormatter;
import dagger.internal.DoubleCheck;

/**
 * Holds each binding as a public provider field. A field that is left unwrapped returns whatever
 * its factory yields on each get(). A field wrapped in DoubleCheck returns one cached instance for
 * as long as this component lives.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Source of the Context, AccountManager, package manager, location tracker, debug prefs,
   * SafetyNet API key and clock holder, through the module factories that receive it.
   */
  public final AppContextModule appModule;
  /**
   * Given to the factories for AppConfig, the header interceptor, the connection check, the error
   * mapper, the main OkHttpClient, the widget service and the database. trackerRepository() and
   * widgetRepository() only null-check it.
   */
  public final NetworkModule networkModule;
  /**
   * An AppModuleFactory over the module. The direct methods bypass it and call
   * AppModuleFactory.provideContext(appModule) themselves.
   */
  public javax.inject.Provider<Context> contextProvider;
  public javax.inject.Provider<AvailableEndpoints> availableEndpointsProvider;
  public javax.inject.Provider<DebugConfigPrefs> debugConfigPrefsProvider;
  public javax.inject.Provider<Endpoint> endpointProvider;
  public javax.inject.Provider<ZonedDateTimeConverter> zonedDateTimeConverterProvider;
  public javax.inject.Provider<NotificationEventConverter> notificationEventConverterProvider;
  public javax.inject.Provider<LocalDateConverter> localDateConverterProvider;
  /**
   * One cached Gson built from the three converter providers. It is shared by the network, login,
   * reward, reward-points and account-unit preferences, by the error mapper, by ConfigManager, and
   * by every Retrofit-style factory here.
   */
  public javax.inject.Provider<com.google.gson.Gson> gsonProvider;
  public javax.inject.Provider<NetworkPreferences> networkPreferencesProvider;
  public javax.inject.Provider<EndpointSelector> endpointSelectorProvider;
  /**
   * Yields the single cached AppConfig. Each ConfigurationPreferences object built here, through
   * userStorageProvider or configurationPreferences(), wraps this same AppConfig.
   */
  public javax.inject.Provider<AppConfig> configurationPreferencesProvider;
  /**
   * Unwrapped factory over the context, AppConfig and network preferences. It receives the same
   * three inputs that configurationPreferences() passes by hand.
   */
  public javax.inject.Provider<ConfigurationPreferences> userStorageProvider;
  public javax.inject.Provider<UserAuth> userAuthProvider;
  public javax.inject.Provider<HeaderInterceptor> headerInterceptorProvider;
  public javax.inject.Provider<OkHttpClient.Builder> builderProvider;
  public javax.inject.Provider<ConnectionCheck> connectionCheckProvider;
  public javax.inject.Provider<ErrorMapperImpl> errorMapperImplProvider;
  public javax.inject.Provider<ConfigManager> configManagerProvider;
  public javax.inject.Provider<ProjectAuthApi> projectAuthApiProvider;
  public javax.inject.Provider<MultiRegionService> multiRegionServiceProvider;
  public javax.inject.Provider<TokenAuthenticator> tokenAuthenticatorProvider;
  public javax.inject.Provider<OkHttpClient> okHttpClientProvider;
  public javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;
  public javax.inject.Provider<TrackerService> trackerServiceProvider;
  public javax.inject.Provider<BackgroundJobScheduler> backgroundJobSchedulerProvider;
  /**
   * Typed for DeviceSensorsManager and left unwrapped. It takes ConfigurationPreferences, the
   * context, the tracker service, the io scheduler and the job scheduler, in the order
   * deviceSensorsManager() passes them.
   */
  public javax.inject.Provider<DeviceSensorsManager> remoteConfigReaderProvider;
  public javax.inject.Provider<IconsInfo> iconsInfoProvider;
  public javax.inject.Provider<TrackersInfo> trackersInfoProvider;
  /**
   * Built from ConfigManager alone, just as remoteConfigReader() builds a new reader over the
   * cached ConfigManager.
   */
  public javax.inject.Provider<RemoteConfigReader> featureConfigProvider;
  public javax.inject.Provider<InfoStore> infoStoreProvider;
  public javax.inject.Provider<AnalyticsStore> analyticsStoreProvider;
  public javax.inject.Provider<LorriroService> coreApiServiceProvider;
  public javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
  public javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider;
  public javax.inject.Provider<ManagerAnalytics> managerAnalyticsProvider;
  public javax.inject.Provider<ActionListener> actionListenerProvider;
  public javax.inject.Provider<PushNotificationsManager> pushNotificationsManagerProvider;
  public javax.inject.Provider<AppDatabase> appDatabaseProvider;
  public javax.inject.Provider<com.google.android.gms.safetynet.SafetyNetClient> safetyNetClientProvider;
  public javax.inject.Provider<SafetyNetClientWrapper> safetyNetClientWrapperProvider;
  public javax.inject.Provider<SafetyNetManager.ApiKey> apiKeyProvider;
  public javax.inject.Provider<EntryPreferences> entryPreferencesProvider;
  public javax.inject.Provider<SafetyNetManager> safetyNetManagerProvider;
  public javax.inject.Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> firebaseRemoteConfigProvider;
  public javax.inject.Provider<ActionPlanService> actionPlanServiceProvider;
  public javax.inject.Provider<WidgetService> widgetServiceProvider;
  public javax.inject.Provider<UserDataApi> userDataApiProvider;
  public javax.inject.Provider<UserService> userServiceProvider;
  public javax.inject.Provider<RewardPointsPreferences> rewardPointsPreferencesProvider;
  public javax.inject.Provider<RewardPointsRepository> rewardPointsRepositoryProvider;
  /**
   * A second OkHttpClient made from the same cached builder but without the token authenticator.
   * It backs AuthApi.
   */
  public javax.inject.Provider<OkHttpClient> baseOkHttpClientProvider;
  public javax.inject.Provider<AuthApi> authApiProvider;
  public javax.inject.Provider<SocialService> socialServiceProvider;
  /**
   * A Retrofit built from Gson, ConfigManager and the logging interceptor rather than from
   * okHttpClientProvider. It backs TrackerSyncApi and, through that, PartnersService.
   */
  public javax.inject.Provider<retrofit2.Retrofit> configRetrofitProvider;
  public javax.inject.Provider<TrackerSyncApi> trackerSyncApiProvider;
  public javax.inject.Provider<PartnersService> partnersServiceProvider;
  public javax.inject.Provider<AccountManager> accountManagerProvider;
  public javax.inject.Provider<PerformanceMonitor> featureFactoryProvider;
  public javax.inject.Provider<JourneyPlanRepository> journeyPlanRepositoryProvider;
  public javax.inject.Provider<ActionPlanPresenter> actionPlanPresenterProvider;
  public javax.inject.Provider<LoginPreferences> loginPreferencesProvider;
  public javax.inject.Provider<SessionManager> sessionManagerProvider;
  public javax.inject.Provider<JourneyPlanPresenter> journeyPlanPresenterProvider;
  public javax.inject.Provider<JourneyListPresenter> journeyListPresenterProvider;
  public javax.inject.Provider<ProgressService> progressServiceProvider;
  public javax.inject.Provider<LocationTracker> locationTrackerProvider;
  public javax.inject.Provider<ChallengeService> challengeServiceProvider;
  public javax.inject.Provider<AuthSession> authSessionProvider;
  public javax.inject.Provider<AccountUnitPreferences> accountUnitPreferencesProvider;
  public javax.inject.Provider<SyncPreferences> syncPreferencesProvider;
  public javax.inject.Provider<RemoteConfigHolder> remoteConfigHolderProvider;
  public javax.inject.Provider<SHealthSyncScheduler> sHealthSyncSchedulerProvider;
  public javax.inject.Provider<PelteRioPreferences> pelteRioPreferencesProvider;
  /**
   * Typed for SignOutManager. Its fifteen inputs follow the argument order of signOutManager().
   */
  public javax.inject.Provider<SignOutManager> accountSessionManagerProvider;
  public javax.inject.Provider<RewardPreferences> rewardPreferencesProvider;
  public javax.inject.Provider<ReferenceDataLoader> referenceDataLoaderProvider;
  public javax.inject.Provider<ClientVersionManager> clientVersionManagerProvider;
  public javax.inject.Provider<FirebaseSyncManager> firebaseSyncManagerProvider;
  public javax.inject.Provider<EntryPointManager> entryPointManagerProvider;
  public javax.inject.Provider<SplashPresenter> splashPresenterProvider;
  public javax.inject.Provider<SettingsUpdater> settingsUpdaterProvider;
  public javax.inject.Provider<ExecutorService> executorServiceProvider;
  public javax.inject.Provider<PackageManager> packageManagerProvider;
  public javax.inject.Provider<CompetitionRepository> competitionRepositoryProvider;
  public javax.inject.Provider<api.TimelineRepository> timelineServiceProvider;
  public javax.inject.Provider<TimelineRepository> timelineRepositoryProvider;
  public javax.inject.Provider<PelteRioRepository> pelteRioRepositoryProvider;
  public javax.inject.Provider<CommonDependencies> commonDependenciesProvider;
  public javax.inject.Provider<EnterpriseChallengeService> enterpriseChallengeServiceProvider;
  public javax.inject.Provider<ChallengeRepository> challengeRepositoryProvider;
  public javax.inject.Provider<CymevexViewModel> challengeListViewModelProvider;
  public javax.inject.Provider<ChallengeViewModel> challengeViewModelProvider;
  public javax.inject.Provider<ChangeTargetViewModel> changeTargetViewModelProvider;

  // Builds the provider graph; scoped bindings are wrapped in DoubleCheck so each is created only once.
  public AppComponentImpl(AppContextModule module, NetworkModule network, UnusedModule unusedModule) {
    // Stored first because the direct methods and inject methods read appModule and networkModule.
    appModule = module;
    networkModule = network;
    // Every step below depends on order. A factory receives the value that a field or local holds
    // at that moment, so reading a provider field before it is assigned would feed null into the
    // graph.
    contextProvider = new AppModuleFactory(module, 1);
    // The holder's provider is a static shared instance. Wrapping it here gives this component its
    // own cache, so the first get() fixes the AvailableEndpoints this component uses.
    javax.inject.Provider availableEndpoints = ComponentProvider.SingletonHolder.instance;
    if (!(availableEndpoints instanceof DoubleCheck)) {
      availableEndpoints = DoubleCheck.provider(availableEndpoints);
    }
    availableEndpointsProvider = availableEndpoints;
    // The debug prefs factory is kept unwrapped and reused at once as the first input of the
    // endpoint factory.
    AppModuleFactory debugConfigPrefs = (AppModuleFactory) (debugConfigPrefsProvider = new AppModuleFactory(module, 2));
    // The endpoint is left unwrapped, so each get() goes back to its factory and reads the current
    // debug prefs and endpoint list.
    this.endpointProvider = new TwoDependencyFactory(debugConfigPrefs, availableEndpoints, 5);
    javax.inject.Provider zonedConverter = ZonedDateTimeConverterProvider.InstanceHolder.INSTANCE;
    // This is the same wrap-unless-already-wrapped rule, written as a ternary.
    // DoubleCheck.provider itself also returns a provider that is already a DoubleCheck unchanged.
    zonedDateTimeConverterProvider = !(zonedConverter instanceof DoubleCheck) ? DoubleCheck.provider(zonedConverter) : zonedConverter;
    javax.inject.Provider notificationConverter = NotificationEventConverterProvider.InstanceHolder.INSTANCE;
    notificationEventConverterProvider = !(notificationConverter instanceof DoubleCheck) ? DoubleCheck.provider(notificationConverter) : notificationConverter;
    javax.inject.Provider localDateConverter = LocalDateConverterProvider.InstanceHolder.INSTANCE;
    if (!(localDateConverter instanceof DoubleCheck)) {
      localDateConverter = DoubleCheck.provider(localDateConverter);
    }
    localDateConverterProvider = localDateConverter;
    // Gson receives the three cached converter providers, and once wrapped it becomes the one
    // instance behind every later gsonProvider.get().
    javax.inject.Provider gson = new ThreeDependencyFactory(zonedDateTimeConverterProvider, notificationEventConverterProvider, localDateConverter, 2);
    if (!(gson instanceof DoubleCheck)) {
      gson = DoubleCheck.provider(gson);
    }
    gsonProvider = gson;
    // Network preferences need both the context and Gson, so they can only be built after
    // gsonProvider.
    TwoDependencyFactory networkPreferencesFactory = new TwoDependencyFactory(contextProvider, gson, 3);
    javax.inject.Provider networkPreferences;
    // The cast to Object lets instanceof compile against a concrete factory class. A factory just
    // created with new is not a DoubleCheck, so the else branch wraps it, and the same holds for
    // the later blocks written this way.
    if ((Object) networkPreferencesFactory instanceof DoubleCheck) {
      networkPreferences = networkPreferencesFactory;
    } else {
      networkPreferences = DoubleCheck.provider(networkPreferencesFactory);
    }
    networkPreferencesProvider = networkPreferences;
    // The selector combines the raw endpoint list, the debug prefs, the unwrapped endpoint and the
    // cached network preferences. One cached selector is shared by AppConfig, the header
    // interceptor, ConfigManager, both Retrofit-style API factories, MultiRegionService,
    // PartnersService and each SessionManager.
    javax.inject.Provider endpointSelector = new FourDependencyFactory(availableEndpointsProvider, debugConfigPrefsProvider, this.endpointProvider, networkPreferences, 2);
    if (!(endpointSelector instanceof DoubleCheck)) {
      endpointSelector = DoubleCheck.provider(endpointSelector);
    }
    endpointSelectorProvider = endpointSelector;
    // AppConfig comes from the network module together with the context and the selector, so it
    // has to follow the selector.
    javax.inject.Provider configurationPreferences = new MultiProvider(network, contextProvider, endpointSelector, 2);
    if (!(configurationPreferences instanceof DoubleCheck)) {
      configurationPreferences = DoubleCheck.provider(configurationPreferences);
    }
    configurationPreferencesProvider = configurationPreferences;
    // Read this line from the inside out. userStorageProvider is assigned a
    // ConfigurationPreferences factory, UserAuth_Factory wraps it, and the result goes into
    // userAuthProvider. Neither of them is cached.
    UserAuth_Factory userAuthFactory = (UserAuth_Factory) (userAuthProvider = UserAuth_Factory.create(this.userStorageProvider = new ThreeDependencyFactory(contextProvider, configurationPreferences, networkPreferencesProvider, 7)));
    // This four-argument constructor takes no trailing number. The interceptor reads AppConfig,
    // UserAuth and the selector, and it is cached, so every client built from builderProvider
    // shares one interceptor.
    javax.inject.Provider headerInterceptor = new FourDependencyFactory(network, configurationPreferencesProvider, userAuthFactory, endpointSelectorProvider);
    if (!(headerInterceptor instanceof DoubleCheck)) {
      headerInterceptor = DoubleCheck.provider(headerInterceptor);
    }
    headerInterceptorProvider = headerInterceptor;
    LoggingInterceptorProvider loggingInterceptor = LoggingInterceptorProvider.InstanceHolder.INSTANCE;
    // The builder receives the header interceptor and the logging interceptor. Because it is
    // cached, okHttpClientProvider and baseOkHttpClientProvider both start from the same Builder
    // object.
    javax.inject.Provider builder = new OkHttpBuilderProvider(headerInterceptor, loggingInterceptor);
    this.builderProvider = !(builder instanceof DoubleCheck) ? DoubleCheck.provider(builder) : builder;
    // The connection check is unwrapped. Both the error mapper and the token authenticator receive
    // this factory.
    AppDatabaseProvider connectionCheck = (AppDatabaseProvider) (connectionCheckProvider = new AppDatabaseProvider(network, 1));
    // The error mapper uses the connection check and Gson. This cached instance is paired with the
    // main Retrofit in most of the service factories below.
    MultiProvider errorMapperFactory = new MultiProvider(network, connectionCheck, gsonProvider, 0);
    javax.inject.Provider errorMapper;
    if ((Object) errorMapperFactory instanceof DoubleCheck) {
      errorMapper = errorMapperFactory;
    } else {
      errorMapper = DoubleCheck.provider(errorMapperFactory);
    }
    errorMapperImplProvider = errorMapper;
    // ConfigManager is built from Gson, the selector, AppConfig, the logging interceptor and the
    // error mapper, and never from an OkHttpClient provider. Everything that refreshes tokens
    // hangs off it.
    javax.inject.Provider configManager = new FiveDependencyFactory(gsonProvider, endpointSelectorProvider, configurationPreferencesProvider, loggingInterceptor, errorMapper, 2);
    if (!(configManager instanceof DoubleCheck)) {
      configManager = DoubleCheck.provider(configManager);
    }
    this.configManagerProvider = configManager;
    // ProjectAuthApi gets the same three inputs as configRetrofit further down. The two are
    // separate DoubleCheck caches, so they hold two distinct cached objects.
    javax.inject.Provider projectAuthApi = new ThreeDependencyFactory(gsonProvider, configManager, loggingInterceptor, 3);
    if (!(projectAuthApi instanceof DoubleCheck)) {
      projectAuthApi = DoubleCheck.provider(projectAuthApi);
    }
    projectAuthApiProvider = projectAuthApi;
    ThreeDependencyFactory multiRegionService = (ThreeDependencyFactory) (multiRegionServiceProvider = new ThreeDependencyFactory(projectAuthApi, errorMapperImplProvider, endpointSelectorProvider, 6));
    // The authenticator reaches ProjectAuthApi through MultiRegionService and ConfigManager, never
    // through okHttpClientProvider. That client is only assigned after this line, so it can take
    // the authenticator without forming a cycle.
    FiveDependencyFactory tokenAuthenticator = (FiveDependencyFactory) (tokenAuthenticatorProvider = new FiveDependencyFactory(contextProvider, multiRegionService, userAuthProvider, configurationPreferencesProvider, connectionCheckProvider, 4));
    // The main client is made from the network module, the shared builder and the token
    // authenticator.
    javax.inject.Provider okHttpClient = new OkHttpClientFactory(network, this.builderProvider, tokenAuthenticator);
    if (!(okHttpClient instanceof DoubleCheck)) {
      okHttpClient = DoubleCheck.provider(okHttpClient);
    }
    this.okHttpClientProvider = okHttpClient;
    // The main Retrofit pairs Gson with the authenticated client and the selector. The tracker,
    // core, action plan, widget, user data, user, social, progress, challenge, timeline and
    // enterprise challenge services are all built from it.
    javax.inject.Provider retrofit = new ThreeDependencyFactory(gsonProvider, okHttpClient, endpointSelectorProvider, 5);
    if (!(retrofit instanceof DoubleCheck)) {
      retrofit = DoubleCheck.provider(retrofit);
    }
    this.retrofitProvider = retrofit;
    TwoDependencyFactory trackerServiceFactory = new TwoDependencyFactory(retrofit, errorMapperImplProvider, 13);
    javax.inject.Provider trackerService;
    if ((Object) trackerServiceFactory instanceof DoubleCheck) {
      trackerService = trackerServiceFactory;
    } else {
      trackerService = DoubleCheck.provider(trackerServiceFactory);
    }
    this.trackerServiceProvider = trackerService;
    // One job runner holder is used for the background job scheduler, the SHealth sync scheduler
    // and the Firebase sync manager. In the direct methods, JobRunnerFactory.provide() supplies an
    // androidx WorkManager.
    JobRunnerFactory jobRunner = JobRunnerFactory.InstanceHolder.INSTANCE;
    SingleDependencyFactory backgroundJobScheduler = (SingleDependencyFactory) (backgroundJobSchedulerProvider = new SingleDependencyFactory(jobRunner, 9));
    // This scheduler holder is the io scheduler that every repository, presenter and sync factory
    // below receives.
    SchedulerProvider ioScheduler = SchedulerProvider.InstanceHolder.INSTANCE;
    // Left unwrapped, like userStorageProvider and several others. Whatever this factory returns
    // on each get() goes straight to trackersInfo, authSession, referenceDataLoader, splash and
    // pelteRioRepository.
    remoteConfigReaderProvider = new FiveDependencyFactory(this.userStorageProvider, contextProvider, trackerService, ioScheduler, backgroundJobScheduler, 6);
    // The IconsInfo and TrackersInfo factories are unwrapped. TrackersInfo takes the context, the
    // DeviceSensorsManager provider and IconsInfo, the same inputs that trackersInfo() builds by
    // hand.
    IconsInfo_Factory iconsInfoFactory = (IconsInfo_Factory) (iconsInfoProvider = IconsInfo_Factory.create(contextProvider));
    TrackersInfo_Factory trackersInfoFactory = (TrackersInfo_Factory) (trackersInfoProvider = TrackersInfo_Factory.create(contextProvider, remoteConfigReaderProvider, iconsInfoFactory));
    SingleDependencyFactory featureConfig = (SingleDependencyFactory) (featureConfigProvider = new SingleDependencyFactory(this.configManagerProvider, 10));
    // This three-argument constructor takes no trailing number. InfoStore is cached, so every
    // activity and fragment injected below gets this one instance from infoStoreProvider.get().
    javax.inject.Provider infoStore = new MultiProvider(module, trackersInfoFactory, featureConfig);
    infoStoreProvider = !(infoStore instanceof DoubleCheck) ? DoubleCheck.provider(infoStore) : infoStore;
    // The analytics store is unwrapped, so ManagerAnalytics receives its factory rather than a
    // cached store.
    analyticsStoreProvider = new SingleDependencyFactory(contextProvider, 4);
    javax.inject.Provider coreApiService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 11);
    coreApiServiceProvider = !(coreApiService instanceof DoubleCheck) ? DoubleCheck.provider(coreApiService) : coreApiService;
    javax.inject.Provider firebaseAnalytics = new SingleDependencyFactory(contextProvider, 0);
    if (!(firebaseAnalytics instanceof DoubleCheck)) {
      firebaseAnalytics = DoubleCheck.provider(firebaseAnalytics);
    }
    firebaseAnalyticsProvider = firebaseAnalytics;
    SingleDependencyFactory analyticsTracker = (SingleDependencyFactory) (analyticsTrackerProvider = new SingleDependencyFactory(firebaseAnalytics, 5));
    // ManagerAnalytics is cached. The inject methods and sessionManager() pass out
    // DoubleCheck.lazy views of this provider, and because the provider is already a DoubleCheck,
    // those views return that same instance.
    javax.inject.Provider managerAnalytics = new SixDependencyFactory(analyticsStoreProvider, connectionCheckProvider, coreApiServiceProvider, ioScheduler, configurationPreferencesProvider, analyticsTracker, 0);
    managerAnalyticsProvider = !(managerAnalytics instanceof DoubleCheck) ? DoubleCheck.provider(managerAnalytics) : managerAnalytics;
    javax.inject.Provider actionListener = ActionListenerFactory.InstanceHolder.INSTANCE;
    if (!(actionListener instanceof DoubleCheck)) {
      actionListener = DoubleCheck.provider(actionListener);
    }
    actionListenerProvider = actionListener;
    // The push notifications manager is built on the cached ActionListener and is cached itself,
    // so each SessionManager and SignOutManager receives the same instance.
    javax.inject.Provider pushNotificationsManager = new SingleDependencyFactory(actionListener, 1);
    pushNotificationsManagerProvider = !(pushNotificationsManager instanceof DoubleCheck) ? DoubleCheck.provider(pushNotificationsManager) : pushNotificationsManager;
    // One cached AppDatabase. trackerRepository() and widgetRepository() read their DAOs from it.
    javax.inject.Provider appDatabase = new AppDatabaseProvider(network, 0);
    appDatabaseProvider = !(appDatabase instanceof DoubleCheck) ? DoubleCheck.provider(appDatabase) : appDatabase;
    // The SafetyNet client and its Gson-based wrapper are unwrapped. Only SafetyNetManager, below,
    // is cached.
    SingleDependencyFactory safetyNetClient = (SingleDependencyFactory) (safetyNetClientProvider = new SingleDependencyFactory(contextProvider, 3));
    safetyNetClientWrapperProvider = new TwoDependencyFactory(gsonProvider, safetyNetClient, 0);
    javax.inject.Provider apiKey = new SafetyNetApiKeyFactory(module);
    if (!(apiKey instanceof DoubleCheck)) {
      apiKey = DoubleCheck.provider(apiKey);
    }
    apiKeyProvider = apiKey;
    SingleDependencyFactory entryPreferences = (SingleDependencyFactory) (entryPreferencesProvider = new SingleDependencyFactory(contextProvider, 13));
    // SafetyNetManager combines the context, the client wrapper, the cached API key from the
    // module and entry preferences.
    javax.inject.Provider safetyNetManager = new SafetyNetManagerFactory(contextProvider, safetyNetClientWrapperProvider, apiKey, entryPreferences);
    safetyNetManagerProvider = !(safetyNetManager instanceof DoubleCheck) ? DoubleCheck.provider(safetyNetManager) : safetyNetManager;
    // The Firebase remote config is cached once. firebaseSyncManagerProvider and
    // entryPointManager() both read it.
    javax.inject.Provider remoteConfig = RemoteConfigFactory.InstanceHolder.INSTANCE;
    firebaseRemoteConfigProvider = !(remoteConfig instanceof DoubleCheck) ? DoubleCheck.provider(remoteConfig) : remoteConfig;
    javax.inject.Provider actionPlanService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 8);
    actionPlanServiceProvider = !(actionPlanService instanceof DoubleCheck) ? DoubleCheck.provider(actionPlanService) : actionPlanService;
    javax.inject.Provider widgetService = new MultiProvider(network, this.retrofitProvider, errorMapperImplProvider, 1);
    widgetServiceProvider = !(widgetService instanceof DoubleCheck) ? DoubleCheck.provider(widgetService) : widgetService;
    // UserDataApi is built from the main Retrofit alone, with no error mapper.
    javax.inject.Provider userDataApi = new SingleDependencyFactory(this.retrofitProvider, 11);
    userDataApiProvider = !(userDataApi instanceof DoubleCheck) ? DoubleCheck.provider(userDataApi) : userDataApi;
    javax.inject.Provider userService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 14);
    userServiceProvider = !(userService instanceof DoubleCheck) ? DoubleCheck.provider(userService) : userService;
    TwoDependencyFactory rewardPointsPreferences = (TwoDependencyFactory) (rewardPointsPreferencesProvider = new TwoDependencyFactory(contextProvider, gsonProvider, 16));
    SingletonProvider mainScheduler = SingletonProvider.InstanceHolder.INSTANCE;
    // The reward points repository pairs the core API service with the main and io schedulers and
    // with the unwrapped reward points preferences.
    javax.inject.Provider rewardPointsRepository = new FourDependencyFactory(coreApiServiceProvider, mainScheduler, ioScheduler, rewardPointsPreferences, 4);
    rewardPointsRepositoryProvider = !(rewardPointsRepository instanceof DoubleCheck) ? DoubleCheck.provider(rewardPointsRepository) : rewardPointsRepository;
    javax.inject.Provider baseOkHttpClient = new OkHttpClientProvider(this.builderProvider);
    if (!(baseOkHttpClient instanceof DoubleCheck)) {
      baseOkHttpClient = DoubleCheck.provider(baseOkHttpClient);
    }
    baseOkHttpClientProvider = baseOkHttpClient;
    // AuthApi is built on baseOkHttpClientProvider rather than on okHttpClientProvider.
    // authService() reaches it lazily.
    javax.inject.Provider authApi = new ThreeDependencyFactory(gsonProvider, baseOkHttpClient, endpointSelectorProvider, 1);
    authApiProvider = !(authApi instanceof DoubleCheck) ? DoubleCheck.provider(authApi) : authApi;
    javax.inject.Provider socialService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 10);
    socialServiceProvider = !(socialService instanceof DoubleCheck) ? DoubleCheck.provider(socialService) : socialService;
    javax.inject.Provider configRetrofit = new ThreeDependencyFactory(gsonProvider, this.configManagerProvider, loggingInterceptor, 4);
    if (!(configRetrofit instanceof DoubleCheck)) {
      configRetrofit = DoubleCheck.provider(configRetrofit);
    }
    configRetrofitProvider = configRetrofit;
    // TrackerSyncApi is built from configRetrofit only. PartnersService then adds AppConfig, the
    // error mapper and the selector to it.
    javax.inject.Provider trackerSyncApi = new SingleDependencyFactory(configRetrofit, 12);
    if (!(trackerSyncApi instanceof DoubleCheck)) {
      trackerSyncApi = DoubleCheck.provider(trackerSyncApi);
    }
    trackerSyncApiProvider = trackerSyncApi;
    javax.inject.Provider partnersService = new FourDependencyFactory(trackerSyncApi, configurationPreferencesProvider, errorMapperImplProvider, endpointSelectorProvider, 3);
    partnersServiceProvider = !(partnersService instanceof DoubleCheck) ? DoubleCheck.provider(partnersService) : partnersService;
    // AccountManager comes from the module and is cached.
    javax.inject.Provider accountManager = new AppModuleFactory(module, 0);
    accountManagerProvider = !(accountManager instanceof DoubleCheck) ? DoubleCheck.provider(accountManager) : accountManager;
    javax.inject.Provider featureFactory = FeatureFactoryFactory.InstanceHolder.INSTANCE;
    this.featureFactoryProvider = !(featureFactory instanceof DoubleCheck) ? DoubleCheck.provider(featureFactory) : featureFactory;
    // The journey plan repository is built from the cached action plan service. Both journey
    // presenters and the action plan presenter share it.
    SingleDependencyFactory journeyPlanRepositoryFactory = new SingleDependencyFactory(actionPlanServiceProvider, 14);
    javax.inject.Provider journeyPlanRepository;
    if ((Object) journeyPlanRepositoryFactory instanceof DoubleCheck) {
      journeyPlanRepository = journeyPlanRepositoryFactory;
    } else {
      journeyPlanRepository = DoubleCheck.provider(journeyPlanRepositoryFactory);
    }
    journeyPlanRepositoryProvider = journeyPlanRepository;
    // The action plan presenter is unwrapped and receives ConfigurationPreferences, InfoStore, the
    // repository and both schedulers.
    actionPlanPresenterProvider = new FiveDependencyFactory(this.userStorageProvider, infoStoreProvider, journeyPlanRepository, mainScheduler, ioScheduler, 7);
    TwoDependencyFactory loginPreferences = (TwoDependencyFactory) (loginPreferencesProvider = new TwoDependencyFactory(contextProvider, gsonProvider, 2));
    // The SessionManager factory is unwrapped. It takes the six inputs in the same order that
    // sessionManager() passes them by hand: login preferences, analytics, push notifications,
    // context, ConfigManager and the selector.
    SixDependencyFactory sessionManager = (SixDependencyFactory) (this.sessionManagerProvider = new SixDependencyFactory(loginPreferences, managerAnalyticsProvider, pushNotificationsManagerProvider, contextProvider, this.configManagerProvider, endpointSelectorProvider, 2));
    // The journey plan and journey list presenters get identical inputs, including the
    // SessionManager factory, and differ only in the trailing argument.
    journeyPlanPresenterProvider = new SixDependencyFactory(this.userStorageProvider, infoStoreProvider, journeyPlanRepository, mainScheduler, ioScheduler, sessionManager, 4);
    journeyListPresenterProvider = new SixDependencyFactory(this.userStorageProvider, infoStoreProvider, journeyPlanRepository, mainScheduler, ioScheduler, sessionManager, 3);
    javax.inject.Provider progressService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 9);
    this.progressServiceProvider = !(progressService instanceof DoubleCheck) ? DoubleCheck.provider(progressService) : progressService;
    javax.inject.Provider locationTracker = new AppModuleFactory(module, 4);
    locationTrackerProvider = !(locationTracker instanceof DoubleCheck) ? DoubleCheck.provider(locationTracker) : locationTracker;
    javax.inject.Provider challengeService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 6);
    this.challengeServiceProvider = !(challengeService instanceof DoubleCheck) ? DoubleCheck.provider(challengeService) : challengeService;
    // This uses the same inputs as authSession(): the DeviceSensorsManager provider, InfoStore,
    // UserAuth, SessionManager and the job scheduler.
    FiveDependencyFactory authSession = new FiveDependencyFactory(remoteConfigReaderProvider, infoStoreProvider, userAuthProvider, this.sessionManagerProvider, backgroundJobSchedulerProvider, 1);
    this.authSessionProvider = authSession;
    TwoDependencyFactory accountUnitPreferences;
    accountUnitPreferencesProvider = accountUnitPreferences = new TwoDependencyFactory(contextProvider, gsonProvider, 18);
    SingleDependencyFactory syncPreferences = (SingleDependencyFactory) (syncPreferencesProvider = new SingleDependencyFactory(contextProvider, 2));
    SingleDependencyFactory remoteConfigHolder = (SingleDependencyFactory) (remoteConfigHolderProvider = new SingleDependencyFactory(featureConfigProvider, 8));
    AnalyticsContextFactory analyticsContext = AnalyticsContextFactory.InstanceHolder.INSTANCE;
    // These inputs mirror sHealthSyncScheduler(). The analytics context factory fills the slot
    // where that method passes a new ErrorReporter.
    SHealthSyncSchedulerFactory sHealthSyncScheduler = new SHealthSyncSchedulerFactory(syncPreferences, jobRunner, this.trackerServiceProvider, ioScheduler, remoteConfigHolder, contextProvider, analyticsContext);
    sHealthSyncSchedulerProvider = sHealthSyncScheduler;
    SingleDependencyFactory pelteRioPreferences;
    pelteRioPreferencesProvider = pelteRioPreferences = new SingleDependencyFactory(contextProvider, 6);
    // SignOutManager receives the unwrapped authSession factory as its first input. It also gets
    // the cached main OkHttpClient and the SHealth sync scheduler factory built just above.
    this.accountSessionManagerProvider = new FifteenDependencyFactory(authSession, this.userStorageProvider, this.okHttpClientProvider, userAuthProvider, this.trackerServiceProvider, infoStoreProvider, contextProvider, this.sessionManagerProvider, userServiceProvider, accountUnitPreferences, rewardPointsRepositoryProvider, sHealthSyncScheduler, backgroundJobSchedulerProvider, pushNotificationsManagerProvider, pelteRioPreferences, 0);
    TwoDependencyFactory rewardPreferences = (TwoDependencyFactory) (rewardPreferencesProvider = new TwoDependencyFactory(contextProvider, gsonProvider, 17));
    // The same five inputs, in the same order, as referenceDataLoader() uses.
    this.referenceDataLoaderProvider = new FiveDependencyFactory(infoStoreProvider, userDataApiProvider, this.sessionManagerProvider, rewardPreferences, featureConfigProvider, 3);
    TwoDependencyFactory clientVersionManager = (TwoDependencyFactory) (clientVersionManagerProvider = new TwoDependencyFactory(this.configManagerProvider, this.sessionManagerProvider, 1));
    TwoDependencyFactory firebaseSyncManager = (TwoDependencyFactory) (firebaseSyncManagerProvider = new TwoDependencyFactory(firebaseRemoteConfigProvider, jobRunner, 4));
    // The nine inputs line up with entryPointManager(). The schedulers come from the holder
    // factories here, where that method calls AndroidSchedulers.mainThread() and
    // SchedulerProvider.provideInstance() directly.
    EntryPointManagerFactory entryPointManager = new EntryPointManagerFactory(safetyNetManagerProvider, this.authSessionProvider, clientVersionManager, this.sessionManagerProvider, firebaseSyncManager, mainScheduler, ioScheduler, analyticsContext, this.configManagerProvider);
    entryPointManagerProvider = entryPointManager;
    // The splash presenter takes fifteen inputs, among them the SignOutManager, reference data
    // loader, auth session and entry point manager factories. It is left unwrapped.
    splashPresenterProvider = new FifteenDependencyFactory(mainScheduler, ioScheduler, analyticsContext, managerAnalyticsProvider, featureConfigProvider, remoteConfigReaderProvider, this.accountSessionManagerProvider, this.sessionManagerProvider, this.referenceDataLoaderProvider, userServiceProvider, this.authSessionProvider, configurationPreferencesProvider, this.userStorageProvider, this.featureFactoryProvider, entryPointManager, 1);
    javax.inject.Provider settingsUpdater = new SingleDependencyFactory(userServiceProvider, 15);
    settingsUpdaterProvider = !(settingsUpdater instanceof DoubleCheck) ? DoubleCheck.provider(settingsUpdater) : settingsUpdater;
    javax.inject.Provider executorService = ExecutorServiceFactory.InstanceHolder.INSTANCE;
    executorServiceProvider = !(executorService instanceof DoubleCheck) ? DoubleCheck.provider(executorService) : executorService;
    javax.inject.Provider packageManager = new AppModuleFactory(module, 3);
    packageManagerProvider = !(packageManager instanceof DoubleCheck) ? DoubleCheck.provider(packageManager) : packageManager;
    // The competition repository combines the cached challenge service with the RemoteConfigReader
    // factory.
    javax.inject.Provider competitionRepository = new TwoDependencyFactory(this.challengeServiceProvider, featureConfigProvider, 15);
    competitionRepositoryProvider = !(competitionRepository instanceof DoubleCheck) ? DoubleCheck.provider(competitionRepository) : competitionRepository;
    // The timeline service comes from the main Retrofit and the error mapper, like the other
    // services.
    TwoDependencyFactory timelineServiceFactory = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 12);
    javax.inject.Provider timelineService;
    if ((Object) timelineServiceFactory instanceof DoubleCheck) {
      timelineService = timelineServiceFactory;
    } else {
      timelineService = DoubleCheck.provider(timelineServiceFactory);
    }
    timelineServiceProvider = timelineService;
    // One DAO factory instance feeds timeline, pelteRio, commonDependencies and the challenge
    // repository.
    DaoProvider dao = DaoProvider.InstanceHolder.INSTANCE;
    // The timeline repository mixes the timeline service and the core API service with the shared
    // DAO holder and both schedulers.
    javax.inject.Provider timelineRepository = new FiveDependencyFactory(timelineService, coreApiServiceProvider, dao, ioScheduler, mainScheduler, 0);
    timelineRepositoryProvider = !(timelineRepository instanceof DoubleCheck) ? DoubleCheck.provider(timelineRepository) : timelineRepository;
    // This repository also takes the DeviceSensorsManager provider, which the existing comment on
    // that field lists among the unwrapped consumers.
    javax.inject.Provider pelteRioRepository = new SixDependencyFactory(this.progressServiceProvider, this.trackerServiceProvider, remoteConfigReaderProvider, dao, ioScheduler, mainScheduler, 1);
    pelteRioRepositoryProvider = !(pelteRioRepository instanceof DoubleCheck) ? DoubleCheck.provider(pelteRioRepository) : pelteRioRepository;
    javax.inject.Provider commonDependencies = new FiveDependencyFactory(coreApiServiceProvider, dao, featureConfigProvider, ioScheduler, mainScheduler, 5);
    commonDependenciesProvider = !(commonDependencies instanceof DoubleCheck) ? DoubleCheck.provider(commonDependencies) : commonDependencies;
    TwoDependencyFactory enterpriseChallengeServiceFactory = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 7);
    javax.inject.Provider enterpriseChallengeService;
    if ((Object) enterpriseChallengeServiceFactory instanceof DoubleCheck) {
      enterpriseChallengeService = enterpriseChallengeServiceFactory;
    } else {
      enterpriseChallengeService = DoubleCheck.provider(enterpriseChallengeServiceFactory);
    }
    enterpriseChallengeServiceProvider = enterpriseChallengeService;
    // The challenge repository is cached, so both challenge view models below work on one
    // repository instance.
    FourDependencyFactory challengeRepositoryFactory = new FourDependencyFactory(enterpriseChallengeService, dao, ioScheduler, mainScheduler, 0);
    javax.inject.Provider challengeRepository;
    if ((Object) challengeRepositoryFactory instanceof DoubleCheck) {
      challengeRepository = challengeRepositoryFactory;
    } else {
      challengeRepository = DoubleCheck.provider(challengeRepositoryFactory);
    }
    challengeRepositoryProvider = challengeRepository;
    // The three view model providers are not cached. The map built in viewModelFactory() therefore
    // holds these factories themselves.
    challengeListViewModelProvider = new SingleDependencyFactory(challengeRepository, 7);
    challengeViewModelProvider = new FourDependencyFactory(challengeRepository, managerAnalyticsProvider, ioScheduler, mainScheduler, 1);
    // ChangeTargetViewModel reads the cached pelteRio repository, the RemoteConfigReader factory
    // and the cached ManagerAnalytics.
    changeTargetViewModelProvider = new ThreeDependencyFactory(pelteRioRepositoryProvider, featureConfigProvider, managerAnalyticsProvider, 0);
  }

  /**
   * The tracker service is passed as a DoubleCheck.lazy view, so building the manager does not
   * force the tracker service into existence.
   */
  public DeviceSensorsManager deviceSensorsManager() {
    // Builds a new DeviceSensorsManager on every call. A caller that needs one shared manager has
    // to keep the result itself.
    return new DeviceSensorsManager(configurationPreferences(), AppModuleFactory.provideContext(appModule), DoubleCheck.lazy(trackerServiceProvider), SchedulerProvider.provideInstance(), backgroundJobScheduler());
  }

  /**
   * Returns a new repository on each call, but its tracker service and DAO come from the cached
   * tracker service and the cached database.
   */
  public TrackerRepository trackerRepository() {
    Context context = AppModuleFactory.provideContext(appModule);
    RemoteConfigReader remoteConfigReader = remoteConfigReader();
    TrackerService trackerService = trackerServiceProvider.get();
    NetworkModule module = networkModule;
    AppDatabase database = appDatabaseProvider.get();
    // Throws NullPointerException when the component was built without a NetworkModule, before the
    // DAO is read from the database.
    Objects.requireNonNull(module);
    DeviceStepSensorDao trackerDao = database.sensorDataDao();
    // A null DAO fails here with this message instead of reaching the repository.
    Objects.requireNonNull(trackerDao, "Cannot return null from a non-@Nullable @Provides method");
    return new TrackerRepository(context, remoteConfigReader, trackerService, trackerDao);
  }

  /**
   * Each call returns a new preferences object over the shared Gson.
   */
  public final AccountUnitPreferences accountUnitPreferences() {
    return new AccountUnitPreferences(AppModuleFactory.provideContext(appModule), gsonProvider.get());
  }

  /**
   * A new CountdownPresenter is created for each formatter, using the clock holder that
   * DependencyModule draws from the app module.
   */
  public final CompetitionCountdownFormatter competitionCountdownFormatter() {
    return new CompetitionCountdownFormatter(AppModuleFactory.provideContext(appModule), new CountdownPresenter(DependencyModule.provideClockHolder(appModule)));
  }

  public final DataformatsInfo dataformatsInfo() {
    return new DataformatsInfo(AppModuleFactory.provideContext(appModule));
  }

  /**
   * sessionManager() runs twice here, once for ClientVersionManager and once directly, and
   * authSession() builds its own as well. The entry point manager therefore ends up holding three
   * separate SessionManager objects, all sharing the cached ConfigManager and selector.
   */
  public final EntryPointManager entryPointManager() {
    return new EntryPointManager(safetyNetManagerProvider.get(), authSession(), new ClientVersionManager(configManagerProvider.get(), sessionManager()), sessionManager(),
        new FirebaseSyncManager(firebaseRemoteConfigProvider.get(), JobRunnerFactory.provide()), io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), SchedulerProvider.provideInstance(), new ErrorReporter(), configManagerProvider.get());
  }

  /**
   * A new TrackerConnectionPreferences on each call, built from the context and the shared Gson.
   */
  public final TrackerConnectionPreferences trackerConnectionPreferences() {
    return new TrackerConnectionPreferences(AppModuleFactory.provideContext(appModule), gsonProvider.get());
  }

  /**
   * The presenter reads remote config through a new RemoteConfigReader over the cached
   * ConfigManager.
   */
  public final Hba1cPresenter hba1cPresenter() {
    return new Hba1cPresenter(remoteConfigReader(), AppModuleFactory.provideContext(appModule));
  }

  /**
   * Builds a new scheduler around the WorkManager that JobRunnerFactory.provide() returns, on
   * every call.
   */
  public final BackgroundJobScheduler backgroundJobScheduler() {
    return new BackgroundJobScheduler(JobRunnerFactory.provide());
  }

  /**
   * Every non-provider argument is created fresh for this call. That includes the auth session,
   * the ConfigurationPreferences, the UserAuth, the SessionManager, the sync scheduler and a new
   * PelteRioPreferences. The tracker and user services are passed as lazy views.
   */
  public final SignOutManager signOutManager() {
    return new SignOutManager(authSession(), configurationPreferences(), okHttpClientProvider.get(), userAuth(), DoubleCheck.lazy(trackerServiceProvider), infoStoreProvider.get(), AppModuleFactory.provideContext(appModule), sessionManager(), DoubleCheck.lazy(userServiceProvider), accountUnitPreferences(), rewardPointsRepositoryProvider.get(), sHealthSyncScheduler(),
        backgroundJobScheduler(), pushNotificationsManagerProvider.get(), new PelteRioPreferences(AppModuleFactory.provideContext(appModule)));
  }

  /**
   * Instances differ from call to call, but they all wrap the same cached AppConfig and
   * NetworkPreferences, so they see the same underlying state.
   */
  public final ConfigurationPreferences configurationPreferences() {
    return new ConfigurationPreferences(AppModuleFactory.provideContext(appModule), configurationPreferencesProvider.get(), networkPreferencesProvider.get());
  }

  /**
   * Builds its own DeviceSensorsManager, UserAuth, SessionManager and job scheduler, so each
   * AuthSession gets its own copies of these four.
   */
  public final AuthSession authSession() {
    return new AuthSession(deviceSensorsManager(), infoStoreProvider.get(), userAuth(), sessionManager(), backgroundJobScheduler());
  }

  /**
   * Pairs the cached enterprise challenge service with a new SessionManager, the io scheduler and
   * the Android main-thread scheduler.
   */
  public final PostActionsUseCase postActionsUseCase() {
    return new PostActionsUseCase(enterpriseChallengeServiceProvider.get(), sessionManager(), SchedulerProvider.provideInstance(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  /**
   * The reader is new each time, but ConfigManager comes from the cached provider, so every reader
   * reads the same ConfigManager.
   */
  public final RemoteConfigReader remoteConfigReader() {
    return new RemoteConfigReader(configManagerProvider.get());
  }

  /**
   * Combines the cached InfoStore and UserDataApi with a new SessionManager, new reward
   * preferences and a new RemoteConfigReader.
   */
  public final ReferenceDataLoader referenceDataLoader() {
    return new ReferenceDataLoader(infoStoreProvider.get(), userDataApiProvider.get(), sessionManager(), rewardPreferences(), remoteConfigReader());
  }

  /**
   * AuthApi is wrapped in DoubleCheck.lazy, so it is only built on first use. The error mapper is
   * resolved immediately.
   */
  public final SourceWithErrorMapper authService() {
    return new SourceWithErrorMapper(DoubleCheck.lazy(authApiProvider), errorMapperImplProvider.get());
  }

  /**
   * Built from the cached ProjectAuthApi, error mapper and selector, the same inputs as
   * multiRegionServiceProvider.
   */
  public final MultiRegionService multiRegionService() {
    return new MultiRegionService(projectAuthApiProvider.get(), errorMapperImplProvider.get(), endpointSelectorProvider.get());
  }

  public final RewardPreferences rewardPreferences() {
    return new RewardPreferences(AppModuleFactory.provideContext(appModule), gsonProvider.get());
  }

  /**
   * The context is fetched twice, and both fetches go through the same
   * AppModuleFactory.provideContext(appModule). The seventh argument is a new ErrorReporter.
   */
  public final SHealthSyncScheduler sHealthSyncScheduler() {
    Context context = AppModuleFactory.provideContext(appModule);
    SyncPreferences syncPreferences = new SyncPreferences(context);
    androidx.work.WorkManager jobRunner = JobRunnerFactory.provide();
    dagger.Lazy trackerService = DoubleCheck.lazy(trackerServiceProvider);
    io.reactivex.Scheduler ioScheduler = SchedulerProvider.provideInstance();
    RemoteConfigReader featureConfig = remoteConfigReader();
    RemoteConfigHolder remoteConfigHolder = new RemoteConfigHolder(featureConfig);
    Context appContext = AppModuleFactory.provideContext(appModule);
    ErrorReporter analyticsContext = new ErrorReporter();
    return new SHealthSyncScheduler(syncPreferences, jobRunner, trackerService, ioScheduler, remoteConfigHolder, appContext, analyticsContext);
  }

  /**
   * Builds a fresh DeviceSensorsManager and a fresh IconsInfo for every TrackersInfo.
   */
  public final TrackersInfo trackersInfo() {
    return new TrackersInfo(AppModuleFactory.provideContext(appModule), deviceSensorsManager(), new IconsInfo(AppModuleFactory.provideContext(appModule)));
  }

  /**
   * Wraps the context in a ContextStringResource, which is what the formatter reads strings
   * through.
   */
  public final MetricFormatter metricFormatter() {
    Context context = AppModuleFactory.provideContext(appModule);
    ContextStringResource contextSource = new ContextStringResource(context);
    return new MetricFormatter(contextSource);
  }

  /**
   * Each UserAuth gets its own ConfigurationPreferences, which wraps the shared AppConfig.
   */
  public final UserAuth userAuth() {
    return new UserAuth(configurationPreferences());
  }

  /**
   * The view model factory receives providers rather than instances. Because these three providers
   * are unwrapped, each lookup in the map yields whatever its factory returns on get().
   */
  public final ViewModelFactory viewModelFactory() {
    // Maps each view model class to the provider that creates it.
    dagger.internal.MapBuilder<Class<?>, javax.inject.Provider> mapBuilder = dagger.internal.MapBuilder.newMapBuilder(3);
    javax.inject.Provider<CymevexViewModel> challengeListViewModel = challengeListViewModelProvider;
    mapBuilder.put(CymevexViewModel.class, challengeListViewModel);
    javax.inject.Provider<ChallengeViewModel> challengeViewModel = challengeViewModelProvider;
    mapBuilder.put(ChallengeViewModel.class, challengeViewModel);
    javax.inject.Provider<ChangeTargetViewModel> changeTargetViewModel = changeTargetViewModelProvider;
    mapBuilder.put(ChangeTargetViewModel.class, changeTargetViewModel);
    Map map = mapBuilder.build();
    return new ViewModelFactory(map);
  }

  /**
   * Reads the DAO from the cached database and pairs it with the cached widget service and both
   * schedulers.
   */
  public final WidgetRepository widgetRepository() {
    NetworkModule module = networkModule;
    AppDatabase database = appDatabaseProvider.get();
    // The NetworkModule is checked before the database DAO is used, and checked again just before
    // construction.
    Objects.requireNonNull(module);
    WidgetDao widgetDao = database.widgetDao();
    // A null widget DAO fails here with this message rather than later inside the repository.
    Objects.requireNonNull(widgetDao, "Cannot return null from a non-@Nullable @Provides method");
    WidgetService widgetService = widgetServiceProvider.get();
    io.reactivex.Scheduler mainScheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    io.reactivex.Scheduler ioScheduler = SchedulerProvider.provideInstance();
    Objects.requireNonNull(module);
    return new WidgetRepository(widgetDao, widgetService, mainScheduler, ioScheduler);
  }

  /**
   * Fills the activity's public fields directly. Only InfoStore comes from a cache. The session
   * manager, the entry point manager, the presenter with its own DeviceSensorsManager and the
   * preferences are all new objects.
   */
  public void inject(ConnectPhoneTrackerActivity activity) {
    activity.infoStore = infoStoreProvider.get();
    // Analytics stays lazy, so building the activity does not force ManagerAnalytics into
    // existence.
    activity.managerAnalytics = DoubleCheck.lazy(managerAnalyticsProvider);
    activity.sessionManager = sessionManager();
    activity.presenter = new ConnectPhoneTrackerPresenter(deviceSensorsManager(), trackerServiceProvider.get(), SchedulerProvider.provideInstance(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    activity.entryPointManager = entryPointManager();
    activity.remoteConfigReader = remoteConfigReader();
    activity.trackerConnectionPreferences = trackerConnectionPreferences();
  }

  /**
   * Sets the medication fragment's shared InfoStore, lazy analytics and a new Hba1cPresenter.
   */
  public void inject(MedicationBaseFragment fragment) {
    fragment.modelManager = infoStoreProvider.get();
    fragment.managerAnalytics = DoubleCheck.lazy(managerAnalyticsProvider);
    fragment.hba1cPresenter = hba1cPresenter();
  }

  /**
   * The fragment gets the cached InfoStore and progress service, plus new configuration
   * preferences, widget repository, reader and reward preferences.
   */
  public void inject(app.progress2.ProgressFragment fragment) {
    fragment.modelManager = infoStoreProvider.get();
    fragment.managerAnalytics = DoubleCheck.lazy(managerAnalyticsProvider);
    fragment.restClientProgress = progressServiceProvider.get();
    fragment.managerPreferences = configurationPreferences();
    fragment.widgetRepository = widgetRepository();
    // The field named sessionManager receives the cached AppConfig, the same object that
    // managerPreferences wraps.
    fragment.sessionManager = configurationPreferencesProvider.get();
    fragment.remoteConfig = remoteConfigReader();
    fragment.rewardsMetaPreference = rewardPreferences();
    // The presenter subscribes on its observeScheduler and observes on its subscribeScheduler
    // (ProgressPresenter.loadProgress): the fragment hands them over as ui = main, io = io.
    fragment.uiScheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    fragment.ioScheduler = SchedulerProvider.provideInstance();
  }

  /** What every BaseActivity takes: the reference data, the session and the analytics. */
  public void inject(app.base3.BaseActivity activity) {
    activity.modelManager = infoStoreProvider.get();
    // Reads through sessionManagerProvider, the unwrapped six-input factory, rather than calling
    // sessionManager().
    activity.loginManager = sessionManagerProvider.get();
    activity.managerAnalytics = DoubleCheck.lazy(managerAnalyticsProvider);
  }

  /**
   * Same shared InfoStore and lazy analytics as the base activity, plus a new SessionManager and a
   * new widget repository.
   */
  public void inject(com.lorriro.ui.dashboard.ProgressDetailActivity activity) {
    activity.modelManager = infoStoreProvider.get();
    activity.loginManager = sessionManager();
    activity.managerAnalytics = DoubleCheck.lazy(managerAnalyticsProvider);
    activity.widgetRepository = widgetRepository();
  }

  /**
   * Same three fields as the base activity, but the SessionManager is built by sessionManager()
   * rather than taken from the provider field.
   */
  public void inject(com.lorriro.ui.goals.SetGoalActivity activity) {
    activity.modelManager = infoStoreProvider.get();
    activity.loginManager = sessionManager();
    activity.managerAnalytics = DoubleCheck.lazy(managerAnalyticsProvider);
  }

  /**
   * Delegates to hba1cPresenter(), so each call returns a new presenter.
   */
  @Override
  public Hba1cPresenter createHba1cPresenter() {
    return hba1cPresenter();
  }

  /**
   * Each call builds a new SessionManager and a new LoginPreferences. The analytics instance, push
   * manager, ConfigManager and selector are the cached ones, so state held in them is shared by
   * all SessionManager objects.
   */
  public SessionManager sessionManager() {
    return new SessionManager(new LoginPreferences(AppModuleFactory.provideContext(appModule), gsonProvider.get()), DoubleCheck.lazy(managerAnalyticsProvider), pushNotificationsManagerProvider.get(), AppModuleFactory.provideContext(appModule), configManagerProvider.get(), endpointSelectorProvider.get());
  }
}
