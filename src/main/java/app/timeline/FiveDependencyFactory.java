/*
 * Builds one of eight dependency objects from five injected providers, with the integer kind fixed
 * at construction choosing which one. The constructor stores the providers the same way for every
 * kind. get() then reads each provider in the order that the chosen target's constructor expects,
 * and casts each result. Kind 2 is the longest path: it assembles an OkHttp client and a Retrofit
 * instance, creates a ConfigApi from them and wraps it in a ConfigManager. Every get() call
 * queries the providers again and constructs a new object, so any sharing depends on how the
 * providers themselves are scoped.
 */
package app.timeline;

import android.content.Context;

import api.LorriroService;
import api.AuthHeaderInterceptor;
import api.ConnectionCheck;
import api.ErrorMapperImpl;
import api.NetworkModule;
import api.ReferenceDataLoader;
import api.TimelineRepository;
import api.TokenAuthenticator;

import app.config.AppConfig;
import app.endpoint.EndpointSelector;
import com.google.gson.Gson;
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

import com.ihsanbal.logging.LoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.fenvovo.pluto.PlutoInterceptor;
import com.lorriro.configuration.enums.BuildType;
import com.lorriro.rest.model.auth.UserAuth;

import configapi.ConfigApi;
import app.manager.ConfigManager;

import retrofit2.converter.gson.GsonConverterFactory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rewards.RewardPreferences;

import io.reactivex.Scheduler;

public final class FiveDependencyFactory implements Provider {
        /**
         * Selects the branch in get(). Values 0 to 6 each have their own case, and any other value
         * falls to the default, which builds an ActionPlanPresenter.
         */
        public final int kind;
        /**
         * The five providers are positional and their meaning changes with kind. For example, the
         * first one supplies a TimelineRepository for kind 0 but a Gson for kind 2.
         */
        public final Provider firstProvider;
        public final Provider secondProvider;
        public final Provider thirdProvider;
        public final Provider fourthProvider;
        public final Provider fifthProvider;

        /**
         * Records kind and stores the five providers unchanged. Every branch below makes the same
         * assignments, so nothing here depends on kind or checks the providers.
         */
        public FiveDependencyFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, int kind) {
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
            switch (this.kind) {
                case 0:
                    // Every kind casts, so a provider of the wrong type fails when get() is called.
                    TimelineRepository timelineService = (TimelineRepository) this.firstProvider.get();
                    LorriroService apiService = (LorriroService) this.secondProvider.get();
                    MemoryCache memoryCache = (MemoryCache) this.thirdProvider.get();
                    Scheduler ioScheduler = (Scheduler) this.fourthProvider.get();
                    Scheduler uiScheduler = (Scheduler) this.fifthProvider.get();
                    // The fully qualified name picks the timeline3 repository, which takes the
                    // api-package TimelineRepository read above as its first argument. The two
                    // Schedulers are passed in provider order, fourth before fifth.
                    return new app.timeline3.TimelineRepository(timelineService, apiService, memoryCache, ioScheduler, uiScheduler);
                case 1:
                    DeviceSensorsManager deviceSensorsManager = (DeviceSensorsManager) this.firstProvider.get();
                    InfoStore infoStore = (InfoStore) this.secondProvider.get();
                    UserAuth userAuth = (UserAuth) this.thirdProvider.get();
                    SessionManager sessionManager = (SessionManager) this.fourthProvider.get();
                    BackgroundJobScheduler backgroundJobScheduler = (BackgroundJobScheduler) this.fifthProvider.get();
                    return new AuthSession(deviceSensorsManager, infoStore, userAuth, sessionManager, backgroundJobScheduler);
                case 2:
                    // For kind 2, a new OkHttpClient and a new Retrofit instance are built every
                    // time get() runs.
                    Gson gsonProvider = (Gson) this.firstProvider.get();
                    EndpointSelector endpointSelector = (EndpointSelector) this.secondProvider.get();
                    AppConfig appConfig = (AppConfig) this.thirdProvider.get();
                    // The fourth provider must yield a LoggingInterceptor, but it is only attached
                    // when isDebugBuild stays true.
                    LoggingInterceptor cacheConfig = (LoggingInterceptor) this.fourthProvider.get();
                    ErrorMapperImpl errorMapperImpl = (ErrorMapperImpl) this.fifthProvider.get();
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    boolean isDebugBuild = true;
                    // The flag stays true if "release" equals the type string of DEBUG, QA or
                    // STAGING. It becomes false only when "release" matches none of the three.
                    if (!(Intrinsics.areEqual("release", BuildType.Type.DEBUG.getType()) || Intrinsics.areEqual("release", BuildType.Type.QA.getType()) || Intrinsics.areEqual("release", BuildType.Type.STAGING.getType()))) {
                        isDebugBuild = false;
                    }
                    if (isDebugBuild) {
                        // These two are added before the auth header interceptor, so they sit
                        // outside it in OkHttp's application interceptor chain.
                        builder.addInterceptor(cacheConfig);
                        builder.addInterceptor(new PlutoInterceptor());
                    }
                    // Pinning is checked separately from isDebugBuild and applies only when
                    // "release" equals the RELEASE type string.
                    if (Intrinsics.areEqual("release", BuildType.Type.RELEASE.getType())) {
                        builder.certificatePinner(NetworkModule.certificatePinner());
                    }
                    // Added on every build type, after any debug interceptors, using the AppConfig
                    // from the third provider.
                    builder.addInterceptor(new AuthHeaderInterceptor(appConfig));
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    // Fails with a NullPointerException labelled "gson == null" if the first
                    // provider returns null, before any converter is created.
                    Objects.requireNonNull(gsonProvider, "gson == null");
                    GsonConverterFactory converterFactory = GsonConverterFactory.create(gsonProvider);
                    retrofitBuilder.addConverterFactory(converterFactory);
                    RxJava2CallAdapterFactory rxCallAdapterFactory = RxJava2CallAdapterFactory.create();
                    // Retrofit consults call adapter factories in the order they were added, so
                    // RxJava2 gets the first chance to adapt a return type and the coroutine
                    // factory is tried after it.
                    retrofitBuilder.addCallAdapterFactory(rxCallAdapterFactory);
                    CoroutineCallAdapterFactory coroutineCallAdapterFactory = CoroutineCallAdapterFactory.create();
                    retrofitBuilder.addCallAdapterFactory(coroutineCallAdapterFactory);
                    // The base URL comes from ConfigApi. The EndpointSelector is not used to build
                    // the client and is only handed on to ConfigManager.
                    retrofitBuilder.baseUrl(ConfigApi.baseUrl());
                    retrofitBuilder.client(builder.build());
                    // create() returns a ConfigApi implementation backed by this Retrofit
                    // instance. ConfigManager receives it along with the selector and the error
                    // mapper from the fifth provider.
                    return new ConfigManager((ConfigApi) retrofitBuilder.build().create(ConfigApi.class), endpointSelector, errorMapperImpl);
                case 3:
                    // Kind 3 passes all five provider values straight through to
                    // ReferenceDataLoader, in provider order.
                    return new ReferenceDataLoader((InfoStore) this.firstProvider.get(), (UserDataApi) this.secondProvider.get(), (SessionManager) this.thirdProvider.get(), (RewardPreferences) this.fourthProvider.get(), (RemoteConfigReader) this.fifthProvider.get());
                case 4:
                    // The second provider is wrapped with DoubleCheck.lazy, so TokenAuthenticator
                    // receives a Lazy that calls that provider once, on first use, and then caches
                    // the result, instead of resolving it here.
                    return new TokenAuthenticator((Context) this.firstProvider.get(), DoubleCheck.lazy(this.secondProvider), (UserAuth) this.thirdProvider.get(), (AppConfig) this.fourthProvider.get(), (ConnectionCheck) this.fifthProvider.get());
                case 5:
                    return new CommonDependencies((LorriroService) this.firstProvider.get(), (MemoryCache) this.secondProvider.get(), (RemoteConfigReader) this.thirdProvider.get(), (Scheduler) this.fourthProvider.get(), (Scheduler) this.fifthProvider.get());
                case 6:
                    // Here the third provider is the lazily resolved one. The Context comes second
                    // for this kind but first for kind 4.
                    return new DeviceSensorsManager((ConfigurationPreferences) this.firstProvider.get(), (Context) this.secondProvider.get(), DoubleCheck.lazy(this.thirdProvider), (Scheduler) this.fourthProvider.get(), (BackgroundJobScheduler) this.fifthProvider.get());
                default:
                    // Any kind not matched above, including negative values or values above 6,
                    // builds an ActionPlanPresenter.
                    return new ActionPlanPresenter((ConfigurationPreferences) this.firstProvider.get(), (InfoStore) this.secondProvider.get(), (JourneyPlanRepository) this.thirdProvider.get(), (Scheduler) this.fourthProvider.get(), (Scheduler) this.fifthProvider.get());
            }
        }
    }
