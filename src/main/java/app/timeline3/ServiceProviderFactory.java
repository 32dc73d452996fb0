package app.timeline3;

import android.content.Context;

import api.ApiService;
import api.AuthHeaderInterceptor;
import api.ConnectionCheck;
import api.ErrorMapperImpl;
import api.NetworkModule;
import api.ReferenceDataLoader;
import api.TimelineService;
import api.TokenAuthenticator;

import app.config.AppConfig;
import app.endpoint.EndpointSelector;
import app.gson.GsonProvider;
import app.journey.ActionPlanPresenter;
import app.journey.JourneyPlanRepository;
import app.model.AuthSession;
import app.model.BackgroundJobScheduler;
import app.model.InfoStore;
import app.model.SessionManager;
import app.remoteconfig.RemoteConfigReader;
import app.sensors.DeviceSensorsManager;
import app.storage.CommonDependencies;
import app.storage.ConfigurationPreferences;
import app.storage.MemoryCache;

import api2.UserDataApi;

import cache.CacheConfig;

import calladapter.RxCallAdapterFactory;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.fenvovo.pluto.PlutoInterceptor;
import com.lorriro.configuration.enums.BuildType;
import com.lorriro.rest.model.auth.UserAuth;

import configapi.ConfigApi;
import configapi.ConfigManager;

import converter.JsonConverterFactory;

import factory.ModelManagerFactory;

import inject.Provider;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rewards.RewardPreferences;

import scheduling.Scheduler;

/**
 * One provider class builds eight different objects, chosen by kind. The five providers must be
 * passed in the order that kind's constructor expects, because get() casts each one by position.
 */
public final class ServiceProviderFactory implements Provider {
        public final int kind;
        public final Provider<TimelineService> firstProvider;
        public final Provider<ApiService> secondProvider;
        public final Provider<MemoryCache> thirdProvider;
        public final Provider<Scheduler> fourthProvider;
        public final Provider<Scheduler> fifthProvider;

        /**
         * Every branch stores the providers the same way. The kind only matters in get().
         */
        public ServiceProviderFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, int kind) {
            this.kind = kind;
            switch (kind) {
                case 1:
                    this.firstProvider = provider;
                    this.secondProvider = provider2;
                    this.thirdProvider = provider3;
                    this.fourthProvider = provider4;
                    this.fifthProvider = provider5;
                    return;
                case 2:
                    this.firstProvider = provider;
                    this.secondProvider = provider2;
                    this.thirdProvider = provider3;
                    this.fourthProvider = provider4;
                    this.fifthProvider = provider5;
                    return;
                case 3:
                    this.firstProvider = provider;
                    this.secondProvider = provider2;
                    this.thirdProvider = provider3;
                    this.fourthProvider = provider4;
                    this.fifthProvider = provider5;
                    return;
                case 4:
                    this.firstProvider = provider;
                    this.secondProvider = provider2;
                    this.thirdProvider = provider3;
                    this.fourthProvider = provider4;
                    this.fifthProvider = provider5;
                    return;
                case 5:
                    this.firstProvider = provider;
                    this.secondProvider = provider2;
                    this.thirdProvider = provider3;
                    this.fourthProvider = provider4;
                    this.fifthProvider = provider5;
                    return;
                case 6:
                    this.firstProvider = provider;
                    this.secondProvider = provider2;
                    this.thirdProvider = provider3;
                    this.fourthProvider = provider4;
                    this.fifthProvider = provider5;
                    return;
                case 7:
                    this.firstProvider = provider;
                    this.secondProvider = provider2;
                    this.thirdProvider = provider3;
                    this.fourthProvider = provider4;
                    this.fifthProvider = provider5;
                    return;
                default:
                    this.firstProvider = provider;
                    this.secondProvider = provider2;
                    this.thirdProvider = provider3;
                    this.fourthProvider = provider4;
                    this.fifthProvider = provider5;
                    return;
            }
        }

        // Each kind builds a different dependency from the same five providers.
        @Override
        public Object get() {
            // Nothing is kept between calls. Each get() asks the providers again and builds a new
            // instance.
            switch (this.kind) {
                case 0:
                    // Only kind 0 relies on the declared field types without casting. The other
                    // kinds cast, so a provider of the wrong type fails when get() is called.
                    TimelineService timelineService = this.firstProvider.get();
                    ApiService apiService = this.secondProvider.get();
                    MemoryCache memoryCache = this.thirdProvider.get();
                    Scheduler ioScheduler = this.fourthProvider.get();
                    Scheduler uiScheduler = this.fifthProvider.get();
                    return new TimelineRepository(timelineService, apiService, memoryCache, ioScheduler, uiScheduler);
                case 1:
                    // AuthSession takes its arguments in this order, so the providers must be
                    // supplied in the same order.
                    DeviceSensorsManager deviceSensorsManager = (DeviceSensorsManager) this.firstProvider.get();
                    InfoStore infoStore = (InfoStore) this.secondProvider.get();
                    UserAuth userAuth = (UserAuth) this.thirdProvider.get();
                    SessionManager sessionManager = (SessionManager) this.fourthProvider.get();
                    BackgroundJobScheduler backgroundJobScheduler = (BackgroundJobScheduler) this.fifthProvider.get();
                    return new AuthSession(deviceSensorsManager, infoStore, userAuth, sessionManager, backgroundJobScheduler);
                case 2:
                    GsonProvider gsonProvider = (GsonProvider) this.firstProvider.get();
                    EndpointSelector endpointSelector = (EndpointSelector) this.secondProvider.get();
                    AppConfig appConfig = (AppConfig) this.thirdProvider.get();
                    CacheConfig cacheConfig = (CacheConfig) this.fourthProvider.get();
                    ErrorMapperImpl errorMapperImpl = (ErrorMapperImpl) this.fifthProvider.get();
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    boolean isDebugBuild = true;
                    // The fixed string "release" is compared with the debug, QA and staging type
                    // names. The flag stays true only if one of them equals "release"; otherwise
                    // the two extra interceptors are skipped.
                    if (!(Intrinsics.areEqual("release", BuildType.Type.DEBUG.getType()) || Intrinsics.areEqual("release", BuildType.Type.QA.getType()) || Intrinsics.areEqual("release", BuildType.Type.STAGING.getType()))) {
                        isDebugBuild = false;
                    }
                    if (isDebugBuild) {
                        // OkHttp runs application interceptors in the order they are added. These
                        // two therefore see each request before AuthHeaderInterceptor runs.
                        builder.addInterceptor(cacheConfig);
                        builder.addInterceptor(new PlutoInterceptor());
                    }
                    // Pinning depends only on whether "release" equals the release type name,
                    // independently of the flag above.
                    if (Intrinsics.areEqual("release", BuildType.Type.RELEASE.getType())) {
                        builder.certificatePinner(NetworkModule.certificatePinner());
                    }
                    builder.addInterceptor(new AuthHeaderInterceptor(appConfig));
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    // requireNonNull throws NullPointerException with the message "gson == null"
                    // before any converter is registered.
                    Objects.requireNonNull(gsonProvider, "gson == null");
                    JsonConverterFactory converterFactory = new JsonConverterFactory(gsonProvider);
                    retrofitBuilder.converterFactories.add(converterFactory);
                    RxCallAdapterFactory rxCallAdapterFactory = RxCallAdapterFactory.create();
                    // Retrofit asks call adapter factories in order and uses the first one that
                    // handles a method's return type. The Rx factory is added first, so it gets
                    // the first choice.
                    retrofitBuilder.callAdapterFactories.add(rxCallAdapterFactory);
                    CoroutineCallAdapterFactory coroutineCallAdapterFactory = CoroutineCallAdapterFactory.create();
                    retrofitBuilder.callAdapterFactories.add(coroutineCallAdapterFactory);
                    // Retrofit's baseUrl rejects a URL whose path does not end with a slash.
                    retrofitBuilder.baseUrl(ConfigApi.baseUrl());
                    // Each get() for kind 2 builds its own OkHttpClient and Retrofit instance.
                    retrofitBuilder.client(builder.build());
                    return new ConfigManager((ConfigApi) retrofitBuilder.build().create(ConfigApi.class), endpointSelector, errorMapperImpl);
                case 3:
                    // The ReferenceDataLoader arguments are cast from the providers in constructor
                    // order.
                    return new ReferenceDataLoader((InfoStore) this.firstProvider.get(), (UserDataApi) this.secondProvider.get(), (SessionManager) this.thirdProvider.get(), (RewardPreferences) this.fourthProvider.get(), (RemoteConfigReader) this.fifthProvider.get());
                case 4:
                    // secondProvider is handed over through ModelManagerFactory.lazy instead of
                    // being resolved here.
                    return new TokenAuthenticator((Context) this.firstProvider.get(), ModelManagerFactory.lazy(this.secondProvider), (UserAuth) this.thirdProvider.get(), (AppConfig) this.fourthProvider.get(), (ConnectionCheck) this.fifthProvider.get());
                case 5:
                    // The fourth and fifth results are passed without a cast, so their types are
                    // checked only by the constructor.
                    return new CommonDependencies((ApiService) this.firstProvider.get(), (MemoryCache) this.secondProvider.get(), (RemoteConfigReader) this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get());
                case 6:
                    return new DeviceSensorsManager((ConfigurationPreferences) this.firstProvider.get(), (Context) this.secondProvider.get(), ModelManagerFactory.lazy(this.thirdProvider), this.fourthProvider.get(), (BackgroundJobScheduler) this.fifthProvider.get());
                // Any kind outside 0 to 6 builds an ActionPlanPresenter.
                default:
                    return new ActionPlanPresenter((ConfigurationPreferences) this.firstProvider.get(), (InfoStore) this.secondProvider.get(), (JourneyPlanRepository) this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get());
            }
        }
    }
