package app.di;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

import api.ActionPlanService;
import api.AuthService;
import api.ComponentProvider;
import api.OkHttpClientProvider;
import api.ChallengeService;
import api.ConnectionCheck;
import api.CoreApiService;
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
import api.TimelineService;
import api.TokenAuthenticator;
import api.TrackerService;
import api.UserService;
import api.WidgetService;
import api.ZonedDateTimeConverterProvider;
import app.analytics.AnalyticsContext;
import app.analytics.AnalyticsContextFactory;
import app.challenge.actions.AnalyticsStore;
import app.challenge.actions.AnalyticsTracker;
import app.analytics.FeatureFactory;
import app.challenge3.ChallengeRepository;
import app.challenge.FourDependencyFactory;
import challenge.list.ChallengeViewModel;
import app.challengelist.ChallengeListViewModel;
import app.changetarget.ChangeTargetViewModel;
import app.changetarget.ThreeDependencyFactory;
import app.storage.ConfigurationPreferences;
import app.debug.DebugConfigPrefs;
import app.endpoint.AvailableEndpoints;
import app.endpoint.EndpointSelector;
import app.endpoint.NetworkPreferences;
import app.enterprise.EnterpriseChallengePresenter;
import app.features.FeatureConfig;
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
import app.medicationsettings.MedicationSettings;
import app.model.AccountSessionManager;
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
import app.sensors.SensorSource;
import app.settings.SettingsUpdater;
import app.storage.CommonDependencies;
import app.storage.CompetitionRepository;
import app.storage.DaoFactory;
import app.storage.EntryPreferences;
import app.storage.RewardPointsPreferences;
import app.storage.RewardPointsRepository;
import app.storage.TrackerConnectionPreferences;
import app.storage.TrackerDao;
import app.storage.UserStorage;
import app.storage.WidgetDao;
import app.storage.WidgetRepository;
import app.timeline.FiveDependencyFactory;
import app.timeline.TimelineRepository;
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

public final class AppComponentImpl implements AppComponent {
  public final AppContextModule appModule;
  public final NetworkModule networkModule;
  public javax.inject.Provider<Context> contextProvider;
  public javax.inject.Provider<AvailableEndpoints> availableEndpointsProvider;
  public javax.inject.Provider<DebugConfigPrefs> debugConfigPrefsProvider;
  public javax.inject.Provider<Endpoint> endpointProvider;
  public javax.inject.Provider<ZonedDateTimeConverter> zonedDateTimeConverterProvider;
  public javax.inject.Provider<NotificationEventConverter> notificationEventConverterProvider;
  public javax.inject.Provider<LocalDateConverter> localDateConverterProvider;
  public javax.inject.Provider<qa.i_2> gsonProvider;
  public javax.inject.Provider<NetworkPreferences> networkPreferencesProvider;
  public javax.inject.Provider<EndpointSelector> endpointSelectorProvider;
  public javax.inject.Provider<ConfigurationPreferences> configurationPreferencesProvider;
  public javax.inject.Provider<UserStorage> userStorageProvider;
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
  public javax.inject.Provider<retrofit2.h_2> retrofitProvider;
  public javax.inject.Provider<TrackerService> trackerServiceProvider;
  public javax.inject.Provider<BackgroundJobScheduler> backgroundJobSchedulerProvider;
  public javax.inject.Provider<RemoteConfigReader> remoteConfigReaderProvider;
  public javax.inject.Provider<IconsInfo> iconsInfoProvider;
  public javax.inject.Provider<TrackersInfo> trackersInfoProvider;
  public javax.inject.Provider<FeatureConfig> featureConfigProvider;
  public javax.inject.Provider<InfoStore> infoStoreProvider;
  public javax.inject.Provider<AnalyticsStore> analyticsStoreProvider;
  public javax.inject.Provider<CoreApiService> coreApiServiceProvider;
  public javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
  public javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider;
  public javax.inject.Provider<ManagerAnalytics> managerAnalyticsProvider;
  public javax.inject.Provider<ActionListener> actionListenerProvider;
  public javax.inject.Provider<PushNotificationsManager> pushNotificationsManagerProvider;
  public javax.inject.Provider<AppDatabase> appDatabaseProvider;
  public javax.inject.Provider<j7.d_2> safetyNetClientProvider;
  public javax.inject.Provider<SafetyNetClientWrapper> safetyNetClientWrapperProvider;
  public javax.inject.Provider<SafetyNetManager.ApiKey> apiKeyProvider;
  public javax.inject.Provider<EntryPreferences> entryPreferencesProvider;
  public javax.inject.Provider<SafetyNetManager> safetyNetManagerProvider;
  public javax.inject.Provider<oa.e_2> firebaseRemoteConfigProvider;
  public javax.inject.Provider<ActionPlanService> actionPlanServiceProvider;
  public javax.inject.Provider<WidgetService> widgetServiceProvider;
  public javax.inject.Provider<UserDataApi> userDataApiProvider;
  public javax.inject.Provider<UserService> userServiceProvider;
  public javax.inject.Provider<RewardPointsPreferences> rewardPointsPreferencesProvider;
  public javax.inject.Provider<RewardPointsRepository> rewardPointsRepositoryProvider;
  public javax.inject.Provider<OkHttpClient> baseOkHttpClientProvider;
  public javax.inject.Provider<AuthApi> authApiProvider;
  public javax.inject.Provider<SocialService> socialServiceProvider;
  public javax.inject.Provider<retrofit2.h_2> configRetrofitProvider;
  public javax.inject.Provider<TrackerSyncApi> trackerSyncApiProvider;
  public javax.inject.Provider<PartnersService> partnersServiceProvider;
  public javax.inject.Provider<AccountManager> accountManagerProvider;
  public javax.inject.Provider<FeatureFactory> featureFactoryProvider;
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
  public javax.inject.Provider<AccountSessionManager> accountSessionManagerProvider;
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
  public javax.inject.Provider<TimelineService> timelineServiceProvider;
  public javax.inject.Provider<TimelineRepository> timelineRepositoryProvider;
  public javax.inject.Provider<PelteRioRepository> pelteRioRepositoryProvider;
  public javax.inject.Provider<CommonDependencies> commonDependenciesProvider;
  public javax.inject.Provider<EnterpriseChallengeService> enterpriseChallengeServiceProvider;
  public javax.inject.Provider<ChallengeRepository> challengeRepositoryProvider;
  public javax.inject.Provider<ChallengeListViewModel> challengeListViewModelProvider;
  public javax.inject.Provider<ChallengeViewModel> challengeViewModelProvider;
  public javax.inject.Provider<ChangeTargetViewModel> changeTargetViewModelProvider;

  // Builds the provider graph; scoped bindings are wrapped in xj.a_2 so each is created only once.
  public AppComponentImpl(AppContextModule module, NetworkModule network, UnusedModule unusedModule) {
    appModule = module;
    networkModule = network;
    contextProvider = new AppModuleFactory(module, 1);
    javax.inject.Provider availableEndpoints = ComponentProvider.SingletonHolder.instance;
    Object uninitialized = xj.a_2.c;
    if (!(availableEndpoints instanceof xj.a_2)) {
      availableEndpoints = new xj.a_2<>(availableEndpoints);
    }
    availableEndpointsProvider = availableEndpoints;
    // The debug prefs provider must exist before endpointProvider, which takes it together with
    // the available endpoints.
    AppModuleFactory debugConfigPrefs = (AppModuleFactory) (debugConfigPrefsProvider = new AppModuleFactory(module, 2));
    this.endpointProvider = new TwoDependencyFactory(debugConfigPrefs, availableEndpoints, 5);
    javax.inject.Provider zonedConverter = ZonedDateTimeConverterProvider.InstanceHolder.INSTANCE;
    zonedDateTimeConverterProvider = !(zonedConverter instanceof xj.a_2) ? new xj.a_2<>(zonedConverter) : zonedConverter;
    javax.inject.Provider notificationConverter = NotificationEventConverterProvider.InstanceHolder.INSTANCE;
    notificationEventConverterProvider = !(notificationConverter instanceof xj.a_2) ? new xj.a_2<>(notificationConverter) : notificationConverter;
    javax.inject.Provider localDateConverter = LocalDateConverterProvider.InstanceHolder.INSTANCE;
    if (!(localDateConverter instanceof xj.a_2)) {
      localDateConverter = new xj.a_2<>(localDateConverter);
    }
    localDateConverterProvider = localDateConverter;
    // gson is built from the three converter providers, so all of them must be assigned above this
    // line.
    javax.inject.Provider gson = new ThreeDependencyFactory(zonedDateTimeConverterProvider, notificationEventConverterProvider, localDateConverter, 2);
    if (!(gson instanceof xj.a_2)) {
      gson = new xj.a_2<>(gson);
    }
    gsonProvider = gson;
    TwoDependencyFactory networkPreferencesFactory = new TwoDependencyFactory(contextProvider, gson, 3);
    javax.inject.Provider networkPreferences;
    // The cast to Object lets this instanceof check compile whatever the declared type of the
    // factory is. The same pattern appears at each `(Object) ... instanceof` check below.
    if ((Object) networkPreferencesFactory instanceof xj.a_2) {
      networkPreferences = networkPreferencesFactory;
    } else {
      networkPreferences = new xj.a_2<>(networkPreferencesFactory);
    }
    networkPreferencesProvider = networkPreferences;
    // The selector reads this.endpointProvider and networkPreferences, so both must already be
    // set. Most network bindings below take the selector.
    javax.inject.Provider endpointSelector = new FourDependencyFactory(availableEndpointsProvider, debugConfigPrefsProvider, this.endpointProvider, networkPreferences, 2);
    if (!(endpointSelector instanceof xj.a_2)) {
      endpointSelector = new xj.a_2<>(endpointSelector);
    }
    endpointSelectorProvider = endpointSelector;
    javax.inject.Provider configurationPreferences = new MultiProvider(network, contextProvider, endpointSelector, 2);
    if (!(configurationPreferences instanceof xj.a_2)) {
      configurationPreferences = new xj.a_2<>(configurationPreferences);
    }
    configurationPreferencesProvider = configurationPreferences;
    // userStorageProvider is assigned inside this expression. remoteConfigReaderProvider,
    // actionPlanPresenterProvider, accountSessionManagerProvider and splashPresenterProvider read
    // the field later, so it must stay above them or they capture null.
    UserAuth_Factory userAuthFactory = (UserAuth_Factory) (userAuthProvider = UserAuth_Factory.create(this.userStorageProvider = new ThreeDependencyFactory(contextProvider, configurationPreferences, networkPreferencesProvider, 7)));
    javax.inject.Provider headerInterceptor = new FourDependencyFactory(network, configurationPreferencesProvider, userAuthFactory, endpointSelectorProvider);
    if (!(headerInterceptor instanceof xj.a_2)) {
      headerInterceptor = new xj.a_2<>(headerInterceptor);
    }
    headerInterceptorProvider = headerInterceptor;
    LoggingInterceptorProvider loggingInterceptor = LoggingInterceptorProvider.InstanceHolder.INSTANCE;
    // The logging interceptor instance is passed unwrapped here and again to configManager,
    // projectAuthApi and configRetrofit, so all four share the same provider object.
    javax.inject.Provider builder = new OkHttpBuilderProvider(headerInterceptor, loggingInterceptor);
    this.builderProvider = !(builder instanceof xj.a_2) ? new xj.a_2<>(builder) : builder;
    AppDatabaseProvider connectionCheck = (AppDatabaseProvider) (connectionCheckProvider = new AppDatabaseProvider(network, 1));
    MultiProvider errorMapperFactory = new MultiProvider(network, connectionCheck, gsonProvider, 0);
    javax.inject.Provider errorMapper;
    if ((Object) errorMapperFactory instanceof xj.a_2) {
      errorMapper = errorMapperFactory;
    } else {
      errorMapper = new xj.a_2<>(errorMapperFactory);
    }
    errorMapperImplProvider = errorMapper;
    // configManager is built from the logging interceptor and error mapper, not from okHttpClient.
    // That lets the token refresh path depend on it without a cycle.
    javax.inject.Provider configManager = new FiveDependencyFactory(gsonProvider, endpointSelectorProvider, configurationPreferencesProvider, loggingInterceptor, errorMapper, 2);
    if (!(configManager instanceof xj.a_2)) {
      configManager = new xj.a_2<>(configManager);
    }
    this.configManagerProvider = configManager;
    javax.inject.Provider projectAuthApi = new ThreeDependencyFactory(gsonProvider, configManager, loggingInterceptor, 3);
    if (!(projectAuthApi instanceof xj.a_2)) {
      projectAuthApi = new xj.a_2<>(projectAuthApi);
    }
    projectAuthApiProvider = projectAuthApi;
    ThreeDependencyFactory multiRegionService = (ThreeDependencyFactory) (multiRegionServiceProvider = new ThreeDependencyFactory(projectAuthApi, errorMapperImplProvider, endpointSelectorProvider, 6));
    // The token authenticator reaches the server through multiRegionService, projectAuthApi and
    // configManager, none of which take okHttpClientProvider. Keep it that way: okHttpClient (next
    // line) takes this authenticator, and at this point okHttpClientProvider and retrofitProvider
    // are still null.
    FiveDependencyFactory tokenAuthenticator = (FiveDependencyFactory) (tokenAuthenticatorProvider = new FiveDependencyFactory(contextProvider, multiRegionService, userAuthProvider, configurationPreferencesProvider, connectionCheckProvider, 4));
    javax.inject.Provider okHttpClient = new OkHttpClientFactory(network, this.builderProvider, tokenAuthenticator);
    if (!(okHttpClient instanceof xj.a_2)) {
      okHttpClient = new xj.a_2<>(okHttpClient);
    }
    this.okHttpClientProvider = okHttpClient;
    javax.inject.Provider retrofit = new ThreeDependencyFactory(gsonProvider, okHttpClient, endpointSelectorProvider, 5);
    if (!(retrofit instanceof xj.a_2)) {
      retrofit = new xj.a_2<>(retrofit);
    }
    this.retrofitProvider = retrofit;
    // The trailing number tells apart bindings that share one factory class. With the same
    // retrofit and error mapper inputs, 13 here yields TrackerService and 11 at coreApiService
    // yields CoreApiService, so changing the number changes what is built.
    TwoDependencyFactory trackerServiceFactory = new TwoDependencyFactory(retrofit, errorMapperImplProvider, 13);
    javax.inject.Provider trackerService;
    if ((Object) trackerServiceFactory instanceof xj.a_2) {
      trackerService = trackerServiceFactory;
    } else {
      trackerService = new xj.a_2<>(trackerServiceFactory);
    }
    this.trackerServiceProvider = trackerService;
    // This one job runner provider is shared by backgroundJobScheduler, sHealthSyncScheduler and
    // firebaseSyncManager.
    JobRunnerFactory jobRunner = JobRunnerFactory.InstanceHolder.INSTANCE;
    SingleDependencyFactory backgroundJobScheduler = (SingleDependencyFactory) (backgroundJobSchedulerProvider = new SingleDependencyFactory(jobRunner, 9));
    SchedulerProvider ioScheduler = SchedulerProvider.InstanceHolder.INSTANCE;
    // Left unwrapped, like userStorageProvider and several others. Whatever this factory returns
    // on each get() goes straight to trackersInfo, authSession, referenceDataLoader, splash and
    // pelteRioRepository.
    remoteConfigReaderProvider = new FiveDependencyFactory(this.userStorageProvider, contextProvider, trackerService, ioScheduler, backgroundJobScheduler, 6);
    IconsInfo_Factory iconsInfoFactory = (IconsInfo_Factory) (iconsInfoProvider = IconsInfo_Factory.create(contextProvider));
    TrackersInfo_Factory trackersInfoFactory = (TrackersInfo_Factory) (trackersInfoProvider = TrackersInfo_Factory.create(contextProvider, remoteConfigReaderProvider, iconsInfoFactory));
    SingleDependencyFactory featureConfig = (SingleDependencyFactory) (featureConfigProvider = new SingleDependencyFactory(this.configManagerProvider, 10));
    javax.inject.Provider infoStore = new MultiProvider(module, trackersInfoFactory, featureConfig);
    infoStoreProvider = !(infoStore instanceof xj.a_2) ? new xj.a_2<>(infoStore) : infoStore;
    analyticsStoreProvider = new SingleDependencyFactory(contextProvider, 4);
    javax.inject.Provider coreApiService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 11);
    coreApiServiceProvider = !(coreApiService instanceof xj.a_2) ? new xj.a_2<>(coreApiService) : coreApiService;
    javax.inject.Provider firebaseAnalytics = new SingleDependencyFactory(contextProvider, 0);
    if (!(firebaseAnalytics instanceof xj.a_2)) {
      firebaseAnalytics = new xj.a_2<>(firebaseAnalytics);
    }
    firebaseAnalyticsProvider = firebaseAnalytics;
    SingleDependencyFactory analyticsTracker = (SingleDependencyFactory) (analyticsTrackerProvider = new SingleDependencyFactory(firebaseAnalytics, 5));
    javax.inject.Provider managerAnalytics = new SixDependencyFactory(analyticsStoreProvider, connectionCheckProvider, coreApiServiceProvider, ioScheduler, configurationPreferencesProvider, analyticsTracker, 0);
    managerAnalyticsProvider = !(managerAnalytics instanceof xj.a_2) ? new xj.a_2<>(managerAnalytics) : managerAnalytics;
    javax.inject.Provider actionListener = ActionListenerFactory.InstanceHolder.INSTANCE;
    if (!(actionListener instanceof xj.a_2)) {
      actionListener = new xj.a_2<>(actionListener);
    }
    actionListenerProvider = actionListener;
    javax.inject.Provider pushNotificationsManager = new SingleDependencyFactory(actionListener, 1);
    pushNotificationsManagerProvider = !(pushNotificationsManager instanceof xj.a_2) ? new xj.a_2<>(pushNotificationsManager) : pushNotificationsManager;
    // The database comes through the network module and is wrapped, so trackerRepository() and
    // widgetRepository() read their DAOs from the same AppDatabase.
    javax.inject.Provider appDatabase = new AppDatabaseProvider(network, 0);
    appDatabaseProvider = !(appDatabase instanceof xj.a_2) ? new xj.a_2<>(appDatabase) : appDatabase;
    SingleDependencyFactory safetyNetClient = (SingleDependencyFactory) (safetyNetClientProvider = new SingleDependencyFactory(contextProvider, 3));
    safetyNetClientWrapperProvider = new TwoDependencyFactory(gsonProvider, safetyNetClient, 0);
    // The API key comes from the app module. It is wrapped, so SafetyNetManager always sees a
    // single key object.
    javax.inject.Provider apiKey = new SafetyNetApiKeyFactory(module);
    if (!(apiKey instanceof xj.a_2)) {
      apiKey = new xj.a_2<>(apiKey);
    }
    apiKeyProvider = apiKey;
    SingleDependencyFactory entryPreferences = (SingleDependencyFactory) (entryPreferencesProvider = new SingleDependencyFactory(contextProvider, 13));
    javax.inject.Provider safetyNetManager = new SafetyNetManagerFactory(contextProvider, safetyNetClientWrapperProvider, apiKey, entryPreferences);
    safetyNetManagerProvider = !(safetyNetManager instanceof xj.a_2) ? new xj.a_2<>(safetyNetManager) : safetyNetManager;
    javax.inject.Provider remoteConfig = RemoteConfigFactory.InstanceHolder.INSTANCE;
    firebaseRemoteConfigProvider = !(remoteConfig instanceof xj.a_2) ? new xj.a_2<>(remoteConfig) : remoteConfig;
    javax.inject.Provider actionPlanService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 8);
    actionPlanServiceProvider = !(actionPlanService instanceof xj.a_2) ? new xj.a_2<>(actionPlanService) : actionPlanService;
    javax.inject.Provider widgetService = new MultiProvider(network, this.retrofitProvider, errorMapperImplProvider, 1);
    widgetServiceProvider = !(widgetService instanceof xj.a_2) ? new xj.a_2<>(widgetService) : widgetService;
    javax.inject.Provider userDataApi = new SingleDependencyFactory(this.retrofitProvider, 11);
    userDataApiProvider = !(userDataApi instanceof xj.a_2) ? new xj.a_2<>(userDataApi) : userDataApi;
    javax.inject.Provider userService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 14);
    userServiceProvider = !(userService instanceof xj.a_2) ? new xj.a_2<>(userService) : userService;
    TwoDependencyFactory rewardPointsPreferences = (TwoDependencyFactory) (rewardPointsPreferencesProvider = new TwoDependencyFactory(contextProvider, gsonProvider, 16));
    SingletonProvider mainScheduler = SingletonProvider.InstanceHolder.INSTANCE;
    javax.inject.Provider rewardPointsRepository = new FourDependencyFactory(coreApiServiceProvider, mainScheduler, ioScheduler, rewardPointsPreferences, 4);
    rewardPointsRepositoryProvider = !(rewardPointsRepository instanceof xj.a_2) ? new xj.a_2<>(rewardPointsRepository) : rewardPointsRepository;
    javax.inject.Provider baseOkHttpClient = new OkHttpClientProvider(this.builderProvider);
    if (!(baseOkHttpClient instanceof xj.a_2)) {
      baseOkHttpClient = new xj.a_2<>(baseOkHttpClient);
    }
    baseOkHttpClientProvider = baseOkHttpClient;
    // authApi takes baseOkHttpClientProvider, which is built from the builder only and gets no
    // token authenticator. Every other retrofit-based service goes through retrofitProvider, whose
    // client does get one.
    javax.inject.Provider authApi = new ThreeDependencyFactory(gsonProvider, baseOkHttpClient, endpointSelectorProvider, 1);
    authApiProvider = !(authApi instanceof xj.a_2) ? new xj.a_2<>(authApi) : authApi;
    javax.inject.Provider socialService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 10);
    socialServiceProvider = !(socialService instanceof xj.a_2) ? new xj.a_2<>(socialService) : socialService;
    // This second retrofit provider takes the same three inputs as projectAuthApi and never gets
    // okHttpClientProvider. Only trackerSyncApi, and through it partnersService, are built on it.
    javax.inject.Provider configRetrofit = new ThreeDependencyFactory(gsonProvider, this.configManagerProvider, loggingInterceptor, 4);
    if (!(configRetrofit instanceof xj.a_2)) {
      configRetrofit = new xj.a_2<>(configRetrofit);
    }
    configRetrofitProvider = configRetrofit;
    javax.inject.Provider trackerSyncApi = new SingleDependencyFactory(configRetrofit, 12);
    if (!(trackerSyncApi instanceof xj.a_2)) {
      trackerSyncApi = new xj.a_2<>(trackerSyncApi);
    }
    trackerSyncApiProvider = trackerSyncApi;
    javax.inject.Provider partnersService = new FourDependencyFactory(trackerSyncApi, configurationPreferencesProvider, errorMapperImplProvider, endpointSelectorProvider, 3);
    partnersServiceProvider = !(partnersService instanceof xj.a_2) ? new xj.a_2<>(partnersService) : partnersService;
    javax.inject.Provider accountManager = new AppModuleFactory(module, 0);
    accountManagerProvider = !(accountManager instanceof xj.a_2) ? new xj.a_2<>(accountManager) : accountManager;
    javax.inject.Provider featureFactory = FeatureFactoryFactory.InstanceHolder.INSTANCE;
    this.featureFactoryProvider = !(featureFactory instanceof xj.a_2) ? new xj.a_2<>(featureFactory) : featureFactory;
    SingleDependencyFactory journeyPlanRepositoryFactory = new SingleDependencyFactory(actionPlanServiceProvider, 14);
    javax.inject.Provider journeyPlanRepository;
    if ((Object) journeyPlanRepositoryFactory instanceof xj.a_2) {
      journeyPlanRepository = journeyPlanRepositoryFactory;
    } else {
      journeyPlanRepository = new xj.a_2<>(journeyPlanRepositoryFactory);
    }
    journeyPlanRepositoryProvider = journeyPlanRepository;
    actionPlanPresenterProvider = new FiveDependencyFactory(this.userStorageProvider, infoStoreProvider, journeyPlanRepository, mainScheduler, ioScheduler, 7);
    TwoDependencyFactory loginPreferences = (TwoDependencyFactory) (loginPreferencesProvider = new TwoDependencyFactory(contextProvider, gsonProvider, 2));
    // sessionManagerProvider is not wrapped. The sessionManager() accessor also builds a new
    // SessionManager, with a new LoginPreferences, on every call.
    SixDependencyFactory sessionManager = (SixDependencyFactory) (this.sessionManagerProvider = new SixDependencyFactory(loginPreferences, managerAnalyticsProvider, pushNotificationsManagerProvider, contextProvider, this.configManagerProvider, endpointSelectorProvider, 2));
    journeyPlanPresenterProvider = new SixDependencyFactory(this.userStorageProvider, infoStoreProvider, journeyPlanRepository, mainScheduler, ioScheduler, sessionManager, 4);
    journeyListPresenterProvider = new SixDependencyFactory(this.userStorageProvider, infoStoreProvider, journeyPlanRepository, mainScheduler, ioScheduler, sessionManager, 3);
    javax.inject.Provider progressService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 9);
    this.progressServiceProvider = !(progressService instanceof xj.a_2) ? new xj.a_2<>(progressService) : progressService;
    javax.inject.Provider locationTracker = new AppModuleFactory(module, 4);
    locationTrackerProvider = !(locationTracker instanceof xj.a_2) ? new xj.a_2<>(locationTracker) : locationTracker;
    javax.inject.Provider challengeService = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 6);
    this.challengeServiceProvider = !(challengeService instanceof xj.a_2) ? new xj.a_2<>(challengeService) : challengeService;
    // The local is kept because it becomes the first argument of accountSessionManagerProvider
    // below. The field is what splash and entry point read.
    FiveDependencyFactory authSession = new FiveDependencyFactory(remoteConfigReaderProvider, infoStoreProvider, userAuthProvider, this.sessionManagerProvider, backgroundJobSchedulerProvider, 1);
    this.authSessionProvider = authSession;
    TwoDependencyFactory accountUnitPreferences;
    accountUnitPreferencesProvider = accountUnitPreferences = new TwoDependencyFactory(contextProvider, gsonProvider, 18);
    SingleDependencyFactory syncPreferences = (SingleDependencyFactory) (syncPreferencesProvider = new SingleDependencyFactory(contextProvider, 2));
    SingleDependencyFactory remoteConfigHolder = (SingleDependencyFactory) (remoteConfigHolderProvider = new SingleDependencyFactory(featureConfigProvider, 8));
    AnalyticsContextFactory analyticsContext = AnalyticsContextFactory.InstanceHolder.INSTANCE;
    SHealthSyncSchedulerFactory sHealthSyncScheduler = new SHealthSyncSchedulerFactory(syncPreferences, jobRunner, this.trackerServiceProvider, ioScheduler, remoteConfigHolder, contextProvider, analyticsContext);
    sHealthSyncSchedulerProvider = sHealthSyncScheduler;
    SingleDependencyFactory pelteRioPreferences;
    pelteRioPreferencesProvider = pelteRioPreferences = new SingleDependencyFactory(contextProvider, 6);
    // The fifteen providers are passed by position in the same order as the AccountSessionManager
    // constructor call in accountSessionManager(). Keep the two lists in step; several entries
    // share a type and would still compile if swapped.
    this.accountSessionManagerProvider = new FifteenDependencyFactory(authSession, this.userStorageProvider, this.okHttpClientProvider, userAuthProvider, this.trackerServiceProvider, infoStoreProvider, contextProvider, this.sessionManagerProvider, userServiceProvider, accountUnitPreferences, rewardPointsRepositoryProvider, sHealthSyncScheduler, backgroundJobSchedulerProvider, pushNotificationsManagerProvider, pelteRioPreferences, 0);
    TwoDependencyFactory rewardPreferences = (TwoDependencyFactory) (rewardPreferencesProvider = new TwoDependencyFactory(contextProvider, gsonProvider, 17));
    this.referenceDataLoaderProvider = new FiveDependencyFactory(infoStoreProvider, userDataApiProvider, this.sessionManagerProvider, rewardPreferences, featureConfigProvider, 3);
    TwoDependencyFactory clientVersionManager = (TwoDependencyFactory) (clientVersionManagerProvider = new TwoDependencyFactory(this.configManagerProvider, this.sessionManagerProvider, 1));
    TwoDependencyFactory firebaseSyncManager = (TwoDependencyFactory) (firebaseSyncManagerProvider = new TwoDependencyFactory(firebaseRemoteConfigProvider, jobRunner, 4));
    // The argument order mirrors the EntryPointManager construction in entryPointManager(); change
    // both together.
    EntryPointManagerFactory entryPointManager = new EntryPointManagerFactory(safetyNetManagerProvider, this.authSessionProvider, clientVersionManager, this.sessionManagerProvider, firebaseSyncManager, mainScheduler, ioScheduler, analyticsContext, this.configManagerProvider);
    entryPointManagerProvider = entryPointManager;
    splashPresenterProvider = new FifteenDependencyFactory(mainScheduler, ioScheduler, analyticsContext, managerAnalyticsProvider, featureConfigProvider, remoteConfigReaderProvider, this.accountSessionManagerProvider, this.sessionManagerProvider, this.referenceDataLoaderProvider, userServiceProvider, this.authSessionProvider, configurationPreferencesProvider, this.userStorageProvider, this.featureFactoryProvider, entryPointManager, 1);
    javax.inject.Provider settingsUpdater = new SingleDependencyFactory(userServiceProvider, 15);
    settingsUpdaterProvider = !(settingsUpdater instanceof xj.a_2) ? new xj.a_2<>(settingsUpdater) : settingsUpdater;
    javax.inject.Provider executorService = ExecutorServiceFactory.InstanceHolder.INSTANCE;
    executorServiceProvider = !(executorService instanceof xj.a_2) ? new xj.a_2<>(executorService) : executorService;
    javax.inject.Provider packageManager = new AppModuleFactory(module, 3);
    packageManagerProvider = !(packageManager instanceof xj.a_2) ? new xj.a_2<>(packageManager) : packageManager;
    javax.inject.Provider competitionRepository = new TwoDependencyFactory(this.challengeServiceProvider, featureConfigProvider, 15);
    competitionRepositoryProvider = !(competitionRepository instanceof xj.a_2) ? new xj.a_2<>(competitionRepository) : competitionRepository;
    TwoDependencyFactory timelineServiceFactory = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 12);
    javax.inject.Provider timelineService;
    if ((Object) timelineServiceFactory instanceof xj.a_2) {
      timelineService = timelineServiceFactory;
    } else {
      timelineService = new xj.a_2<>(timelineServiceFactory);
    }
    timelineServiceProvider = timelineService;
    // One DAO factory instance feeds timeline, pelteRio, commonDependencies and the challenge
    // repository.
    DaoFactory dao = DaoFactory.InstanceHolder.INSTANCE;
    javax.inject.Provider timelineRepository = new FiveDependencyFactory(timelineService, coreApiServiceProvider, dao, ioScheduler, mainScheduler, 0);
    timelineRepositoryProvider = !(timelineRepository instanceof xj.a_2) ? new xj.a_2<>(timelineRepository) : timelineRepository;
    javax.inject.Provider pelteRioRepository = new SixDependencyFactory(this.progressServiceProvider, this.trackerServiceProvider, remoteConfigReaderProvider, dao, ioScheduler, mainScheduler, 1);
    pelteRioRepositoryProvider = !(pelteRioRepository instanceof xj.a_2) ? new xj.a_2<>(pelteRioRepository) : pelteRioRepository;
    javax.inject.Provider commonDependencies = new FiveDependencyFactory(coreApiServiceProvider, dao, featureConfigProvider, ioScheduler, mainScheduler, 5);
    commonDependenciesProvider = !(commonDependencies instanceof xj.a_2) ? new xj.a_2<>(commonDependencies) : commonDependencies;
    TwoDependencyFactory enterpriseChallengeServiceFactory = new TwoDependencyFactory(this.retrofitProvider, errorMapperImplProvider, 7);
    javax.inject.Provider enterpriseChallengeService;
    if ((Object) enterpriseChallengeServiceFactory instanceof xj.a_2) {
      enterpriseChallengeService = enterpriseChallengeServiceFactory;
    } else {
      enterpriseChallengeService = new xj.a_2<>(enterpriseChallengeServiceFactory);
    }
    enterpriseChallengeServiceProvider = enterpriseChallengeService;
    // The challenge repository is wrapped, so the list and detail view model providers below are
    // both handed the same instance.
    FourDependencyFactory challengeRepositoryFactory = new FourDependencyFactory(enterpriseChallengeService, dao, ioScheduler, mainScheduler, 0);
    javax.inject.Provider challengeRepository;
    if ((Object) challengeRepositoryFactory instanceof xj.a_2) {
      challengeRepository = challengeRepositoryFactory;
    } else {
      challengeRepository = new xj.a_2<>(challengeRepositoryFactory);
    }
    challengeRepositoryProvider = challengeRepository;
    // The three view model providers are unwrapped. viewModelFactory() puts these same provider
    // objects into its map.
    challengeListViewModelProvider = new SingleDependencyFactory(challengeRepository, 7);
    challengeViewModelProvider = new FourDependencyFactory(challengeRepository, managerAnalyticsProvider, ioScheduler, mainScheduler, 1);
    changeTargetViewModelProvider = new ThreeDependencyFactory(pelteRioRepositoryProvider, featureConfigProvider, managerAnalyticsProvider, 0);
  }

  public RemoteConfigReader remoteConfigReader() {
    // Builds a new RemoteConfigReader on every call. A caller that needs one shared reader has to
    // keep the result itself.
    return new RemoteConfigReader(userStorage(), AppModuleFactory.provideContext(appModule), xj.a_2.a(trackerServiceProvider), SchedulerProvider.provideInstance(), backgroundJobScheduler());
  }

  public TrackerRepository trackerRepository() {
    Context context = AppModuleFactory.provideContext(appModule);
    RemoteConfigReader remoteConfigReader = remoteConfigReader();
    TrackerService trackerService = trackerServiceProvider.get();
    NetworkModule module = networkModule;
    AppDatabase database = appDatabaseProvider.get();
    // Throws NullPointerException when networkModule is null, before the DAO is read, even though
    // the module is not otherwise used here.
    Objects.requireNonNull(module);
    TrackerDao trackerDao = database.trackerDao();
    // A null DAO fails here with this message instead of reaching the repository constructor.
    Objects.requireNonNull(trackerDao, "Cannot return null from a non-@Nullable @Provides method");
    return new TrackerRepository(context, remoteConfigReader, trackerService, trackerDao);
  }

  public final AccountUnitPreferences accountUnitPreferences() {
    return new AccountUnitPreferences(AppModuleFactory.provideContext(appModule), gsonProvider.get());
  }

  public final DeviceSensorsManager deviceSensorsManager() {
    return new DeviceSensorsManager(AppModuleFactory.provideContext(appModule), new SensorSource(ModuleValueFactory.provide(appModule)));
  }

  public final DataformatsInfo dataformatsInfo() {
    return new DataformatsInfo(AppModuleFactory.provideContext(appModule));
  }

  public final EntryPointManager entryPointManager() {
    // sessionManager() is called twice, so the ClientVersionManager and the EntryPointManager each
    // get their own SessionManager instance rather than a shared one.
    return new EntryPointManager(safetyNetManagerProvider.get(), authSession(), new ClientVersionManager(configManagerProvider.get(), sessionManager()), sessionManager(),
        new FirebaseSyncManager(firebaseRemoteConfigProvider.get(), JobRunnerFactory.provide()), kk.a_2.a(), SchedulerProvider.provideInstance(), new AnalyticsContext(), configManagerProvider.get());
  }

  public final TrackerConnectionPreferences trackerConnectionPreferences() {
    return new TrackerConnectionPreferences(AppModuleFactory.provideContext(appModule), gsonProvider.get());
  }

  public final MedicationSettings medicationSettings() {
    return new MedicationSettings(featureConfig(), AppModuleFactory.provideContext(appModule));
  }

  public final BackgroundJobScheduler backgroundJobScheduler() {
    return new BackgroundJobScheduler(JobRunnerFactory.provide());
  }

  public final AccountSessionManager accountSessionManager() {
    // Mixes shared and fresh parts. The OkHttp client, info store, reward repository and push
    // manager come from wrapped providers. AuthSession, UserStorage, SessionManager, the
    // preferences and the schedulers are built new for this call.
    return new AccountSessionManager(authSession(), userStorage(), okHttpClientProvider.get(), userAuth(), xj.a_2.a(trackerServiceProvider), infoStoreProvider.get(), AppModuleFactory.provideContext(appModule), sessionManager(), xj.a_2.a(userServiceProvider), accountUnitPreferences(), rewardPointsRepositoryProvider.get(), sHealthSyncScheduler(),
        backgroundJobScheduler(), pushNotificationsManagerProvider.get(), new PelteRioPreferences(AppModuleFactory.provideContext(appModule)));
  }

  public final UserStorage userStorage() {
    // Each call returns a new UserStorage, but its ConfigurationPreferences and NetworkPreferences
    // come from wrapped providers. Every copy therefore works on the same preference objects.
    return new UserStorage(AppModuleFactory.provideContext(appModule), configurationPreferencesProvider.get(), networkPreferencesProvider.get());
  }

  public final AuthSession authSession() {
    // Each AuthSession gets its own new RemoteConfigReader, UserAuth, SessionManager and
    // BackgroundJobScheduler.
    return new AuthSession(remoteConfigReader(), infoStoreProvider.get(), userAuth(), sessionManager(), backgroundJobScheduler());
  }

  public final EnterpriseChallengePresenter enterpriseChallengePresenter() {
    return new EnterpriseChallengePresenter(enterpriseChallengeServiceProvider.get(), sessionManager(), SchedulerProvider.provideInstance(), kk.a_2.a());
  }

  public final FeatureConfig featureConfig() {
    return new FeatureConfig(configManagerProvider.get());
  }

  public final ReferenceDataLoader referenceDataLoader() {
    return new ReferenceDataLoader(infoStoreProvider.get(), userDataApiProvider.get(), sessionManager(), rewardPreferences(), featureConfig());
  }

  public final AuthService authService() {
    // Goes through authApiProvider, so these calls use the base client and not the one with the
    // token authenticator.
    return new AuthService(xj.a_2.a(authApiProvider), errorMapperImplProvider.get());
  }

  public final MultiRegionService multiRegionService() {
    return new MultiRegionService(projectAuthApiProvider.get(), errorMapperImplProvider.get(), endpointSelectorProvider.get());
  }

  public final RewardPreferences rewardPreferences() {
    return new RewardPreferences(AppModuleFactory.provideContext(appModule), gsonProvider.get());
  }

  public final SHealthSyncScheduler sHealthSyncScheduler() {
    Context context = AppModuleFactory.provideContext(appModule);
    SyncPreferences syncPreferences = new SyncPreferences(context);
    y1.n_2 jobRunner = JobRunnerFactory.provide();
    wj.a_2 trackerService = xj.a_2.a(trackerServiceProvider);
    ik.p_2 ioScheduler = SchedulerProvider.provideInstance();
    FeatureConfig featureConfig = featureConfig();
    RemoteConfigHolder remoteConfigHolder = new RemoteConfigHolder(featureConfig);
    Context appContext = AppModuleFactory.provideContext(appModule);
    AnalyticsContext analyticsContext = new AnalyticsContext();
    // The argument order matches SHealthSyncSchedulerFactory in the constructor. The context is
    // fetched twice but comes from the same module.
    return new SHealthSyncScheduler(syncPreferences, jobRunner, trackerService, ioScheduler, remoteConfigHolder, appContext, analyticsContext);
  }

  public final oa.a_2 remoteConfigHandler() {
    return new oa.a_2(firebaseRemoteConfigProvider.get(), 2);
  }

  public final TrackersInfo trackersInfo() {
    return new TrackersInfo(AppModuleFactory.provideContext(appModule), remoteConfigReader(), new IconsInfo(AppModuleFactory.provideContext(appModule)));
  }

  public final sh.t_2 contextClient() {
    Context context = AppModuleFactory.provideContext(appModule);
    sh.o_2 contextSource = new sh.o_2(context);
    return new sh.t_2(contextSource);
  }

  public final UserAuth userAuth() {
    // Builds its own UserStorage, so two UserAuth objects never share a UserStorage instance.
    return new UserAuth(userStorage());
  }

  public final ViewModelFactory viewModelFactory() {
    // Maps each view model class to the provider that creates it.
    androidx.lifecycle.t_2 mapBuilder = new androidx.lifecycle.t_2(3);
    javax.inject.Provider<ChallengeListViewModel> challengeListViewModel = challengeListViewModelProvider;
    ((Map) mapBuilder.a).put(ChallengeListViewModel.class, challengeListViewModel);
    javax.inject.Provider<ChallengeViewModel> challengeViewModel = challengeViewModelProvider;
    ((Map) mapBuilder.a).put(ChallengeViewModel.class, challengeViewModel);
    javax.inject.Provider<ChangeTargetViewModel> changeTargetViewModel = changeTargetViewModelProvider;
    ((Map) mapBuilder.a).put(ChangeTargetViewModel.class, changeTargetViewModel);
    // All three entries are always put, so the emptyMap branch is not reached here. The factory
    // receives a read-only map and cannot add view models through it.
    Map map = mapBuilder.a.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(mapBuilder.a);
    return new ViewModelFactory(map);
  }

  public final WidgetRepository widgetRepository() {
    NetworkModule module = networkModule;
    AppDatabase database = appDatabaseProvider.get();
    Objects.requireNonNull(module);
    WidgetDao widgetDao = database.widgetDao();
    Objects.requireNonNull(widgetDao, "Cannot return null from a non-@Nullable @Provides method");
    WidgetService widgetService = widgetServiceProvider.get();
    ik.p_2 mainScheduler = kk.a_2.a();
    ik.p_2 ioScheduler = SchedulerProvider.provideInstance();
    // networkModule was already checked above; this repeat check does not change the outcome.
    Objects.requireNonNull(module);
    return new WidgetRepository(widgetDao, widgetService, mainScheduler, ioScheduler);
  }

  public void inject(ConnectPhoneTrackerActivity activity) {
    activity.infoStore = infoStoreProvider.get();
    activity.managerAnalytics = xj.a_2.a(managerAnalyticsProvider);
    activity.sessionManager = sessionManager();
    // The presenter and the activity field below each call remoteConfigReader(), so they hold two
    // separate readers.
    activity.presenter = new ConnectPhoneTrackerPresenter(remoteConfigReader(), trackerServiceProvider.get(), SchedulerProvider.provideInstance(), kk.a_2.a());
    activity.entryPointManager = entryPointManager();
    activity.remoteConfigReader = remoteConfigReader();
    activity.trackerConnectionPreferences = trackerConnectionPreferences();
  }

  public void inject(MedicationBaseFragment fragment) {
    fragment.infoStore = infoStoreProvider.get();
    fragment.managerAnalytics = xj.a_2.a(managerAnalyticsProvider);
    fragment.medicationSettings = medicationSettings();
  }

  public SessionManager sessionManager() {
    // A new LoginPreferences is created per SessionManager. The analytics, push, config and
    // endpoint parts still come from shared providers.
    return new SessionManager(new LoginPreferences(AppModuleFactory.provideContext(appModule), gsonProvider.get()), xj.a_2.a(managerAnalyticsProvider), pushNotificationsManagerProvider.get(), AppModuleFactory.provideContext(appModule), configManagerProvider.get(), endpointSelectorProvider.get());
  }
}
