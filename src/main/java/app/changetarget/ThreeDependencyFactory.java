/*
 * javax.inject Provider that builds one object per get() call, picked by providerId, from three
 * wrapped providers whose types change with that id. get() reads the needed providers on every
 * call and creates a new object each time, so any caching must come from the wrapped providers.
 * Ids 1, 4 and 5 set up Retrofit: 1 makes an AuthApi with only the Gson converter, 4 delegates to
 * NetworkModule, and 5 builds its own Retrofit with both converters. Id 3 makes a ProjectAuthApi,
 * 2 a Gson with date and notification adapters, 6 a MultiRegionService, 0 a ChangeTargetViewModel,
 * and every other id ConfigurationPreferences.
 */
package app.changetarget;

import android.content.Context;

import api.ErrorMapperImpl;
import api.MultiRegionService;
import api.NetworkModule;
import com.ihsanbal.logging.LoggingInterceptor;
import app.config.AppConfig;
import app.converter.JsonConverterFactory;
import app.endpoint.EndpointSelector;
import app.endpoint.NetworkPreferences;
import app.timeline2.PelteRioRepository;
import app.manager.ConfigManager;
import app.remoteconfig.RemoteConfigReader;
import api2.AuthApi;
import api2.ProjectAuthApi;
import app.storage.ConfigurationPreferences;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.rest.convertor.LocalDateConverter;
import com.lorriro.rest.convertor.NotificationEventConverter;
import com.lorriro.rest.convertor.ZonedDateTimeConverter;
import com.lorriro.rest.model.notifications.NotificationEvent;

import java.util.Objects;

import okhttp3.OkHttpClient;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

public final class ThreeDependencyFactory implements javax.inject.Provider {
    /**
     * What these three hold depends on providerId; get() casts them per case, so wiring providers
     * of the wrong type for an id fails with ClassCastException on the first get().
     */
    public final javax.inject.Provider primaryProvider;
    public final javax.inject.Provider secondaryProvider;
    public final javax.inject.Provider tertiaryProvider;
    /**
     * Only 0 to 6 have their own branch in get(); any other value builds ConfigurationPreferences,
     * and buildRetrofit treats every id except 4 as the self-built Retrofit path.
     */
    public final int providerId;

    public ThreeDependencyFactory(javax.inject.Provider primary, javax.inject.Provider secondary, javax.inject.Provider tertiary, int providerId) {
        // Every branch stores the same four values, so the id has no effect on construction; it
        // only steers get() and buildRetrofit.
        switch(providerId) {
            case 1:
                this.primaryProvider = primary;
                this.secondaryProvider = secondary;
                this.tertiaryProvider = tertiary;
                this.providerId = providerId;
                return;
            case 2:
                this.primaryProvider = primary;
                this.secondaryProvider = secondary;
                this.tertiaryProvider = tertiary;
                this.providerId = providerId;
                return;
            case 3:
                this.primaryProvider = primary;
                this.secondaryProvider = secondary;
                this.tertiaryProvider = tertiary;
                this.providerId = providerId;
                return;
            case 4:
                this.primaryProvider = primary;
                this.secondaryProvider = secondary;
                this.tertiaryProvider = tertiary;
                this.providerId = providerId;
                return;
            case 5:
                this.primaryProvider = primary;
                this.secondaryProvider = secondary;
                this.tertiaryProvider = tertiary;
                this.providerId = providerId;
                return;
            case 6:
                this.primaryProvider = primary;
                this.secondaryProvider = secondary;
                this.tertiaryProvider = tertiary;
                this.providerId = providerId;
                return;
            case 7:
                this.primaryProvider = primary;
                this.secondaryProvider = secondary;
                this.tertiaryProvider = tertiary;
                this.providerId = providerId;
                return;
            default:
                this.primaryProvider = primary;
                this.secondaryProvider = secondary;
                this.tertiaryProvider = tertiary;
                this.providerId = providerId;
                return;
        }
    }

    @Override
    public final Object get() {
        switch(this.providerId) {
            case 0:
                javax.inject.Provider primaryProvider = this.primaryProvider;
                javax.inject.Provider secondaryProvider = this.secondaryProvider;
                javax.inject.Provider tertiaryProvider = this.tertiaryProvider;
                // Builds a fresh view model on each call; the three providers supply the
                // repository, remote config reader and analytics, in that order.
                return new ChangeTargetViewModel((PelteRioRepository)primaryProvider.get(), (RemoteConfigReader)secondaryProvider.get(), (ManagerAnalytics)tertiaryProvider.get());
            case 1:
                Gson gson = (Gson)this.primaryProvider.get();
                OkHttpClient client = (OkHttpClient)this.secondaryProvider.get();
                // The base URL is read from EndpointSelector at call time, so an AuthApi built
                // later can point at a different address than one built earlier.
                String region = ((EndpointSelector)this.tertiaryProvider.get()).getApiUrl();
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                // Fails fast with the message gson == null if the Gson provider yields null,
                // before any converter is made.
                Objects.requireNonNull(gson, "gson == null");
                GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
                // Unlike buildRetrofit, this path adds only the Gson converter and no
                // JsonConverterFactory.
                retrofitBuilder.addConverterFactory(gsonConverterFactory);
                RxJava2CallAdapterFactory rxCallAdapterFactory = RxJava2CallAdapterFactory.create();
                retrofitBuilder.addCallAdapterFactory(rxCallAdapterFactory);
                CoroutineCallAdapterFactory coroutineCallAdapterFactory = CoroutineCallAdapterFactory.create();
                retrofitBuilder.addCallAdapterFactory(coroutineCallAdapterFactory);
                // Retrofit rejects a null or malformed base URL here, and a URL with a path must
                // end in a slash, or this call throws IllegalArgumentException.
                retrofitBuilder.baseUrl(region);
                retrofitBuilder.client(client);

                // create() returns a proxy implementing AuthApi; the requireNonNull below keeps
                // the non-null contract of a @Provides method.
                Object authApi = retrofitBuilder.build().create(AuthApi.class);
                Objects.requireNonNull(authApi, "Cannot return null from a non-@Nullable @Provides method");
                return authApi;

            case 2:
                ZonedDateTimeConverter zonedDateTimeConverter = (ZonedDateTimeConverter)this.primaryProvider.get();
                NotificationEventConverter notificationEventConverter = (NotificationEventConverter)this.secondaryProvider.get();
                LocalDateConverter localDateConverter = (LocalDateConverter)this.tertiaryProvider.get();
                GsonBuilder registry = new GsonBuilder();
                // Each converter is bound to exactly one type: ZonedDateTime, LocalDate and
                // NotificationEvent; all other types keep Gson's default handling.
                registry.registerTypeAdapter(ZonedDateTime.class, zonedDateTimeConverter);
                registry.registerTypeAdapter(LocalDate.class, localDateConverter);
                registry.registerTypeAdapter(NotificationEvent.class, notificationEventConverter);
                return registry.create();

            case 3:
                // Unlike case 1, this Retrofit comes from NetworkModule, built from a
                // ConfigManager and a LoggingInterceptor instead of an OkHttpClient and an
                // EndpointSelector.
                Retrofit retrofit = NetworkModule.provideRetrofit((Gson)this.primaryProvider.get(), (ConfigManager)this.secondaryProvider.get(), (LoggingInterceptor)this.tertiaryProvider.get());
                Object projectAuthApi = retrofit.create(ProjectAuthApi.class);
                Objects.requireNonNull(projectAuthApi, "Cannot return null from a non-@Nullable @Provides method");
                return projectAuthApi;

            case 4:
                // Ids 4 and 5 share buildRetrofit, which switches on providerId again to choose
                // between the NetworkModule path and the self-built one.
                return this.buildRetrofit();

            case 5:
                return this.buildRetrofit();

            case 6:
                ProjectAuthApi projectApi = (ProjectAuthApi)this.primaryProvider.get();
                ErrorMapperImpl responseErrorMapper = (ErrorMapperImpl)this.secondaryProvider.get();
                EndpointSelector endpoints = (EndpointSelector)this.tertiaryProvider.get();
                // Wraps the given ProjectAuthApi, error mapper and endpoint selector in a new
                // service on every call.
                return new MultiRegionService(projectApi, responseErrorMapper, endpoints);

            default:
                // Fallback for every id without its own case, including 7 and above and any
                // negative value.
                return new ConfigurationPreferences((Context)this.primaryProvider.get(), (AppConfig)this.secondaryProvider.get(), (NetworkPreferences)this.tertiaryProvider.get());
        }
    }

    /**
     * Public, so it can be called directly; with id 4 it expects Gson, ConfigManager and
     * LoggingInterceptor providers, with any other id Gson, OkHttpClient and EndpointSelector
     * providers.
     */
    public Retrofit buildRetrofit() {
        switch(this.providerId) {
            case 4:
                return NetworkModule.provideRetrofit((Gson)this.primaryProvider.get(), (ConfigManager)this.secondaryProvider.get(), (LoggingInterceptor)this.tertiaryProvider.get());
            default:
                Gson gson = (Gson)this.primaryProvider.get();
                OkHttpClient client = (OkHttpClient)this.secondaryProvider.get();
                String endpoint = ((EndpointSelector)this.tertiaryProvider.get()).getApiUrl();
                Retrofit.Builder builder = new Retrofit.Builder();
                Objects.requireNonNull(gson, "gson == null");
                // The Gson converter is added before JsonConverterFactory, and both wrap the same gson.
                builder.addConverterFactory(GsonConverterFactory.create(gson));
                builder.addConverterFactory(new JsonConverterFactory(gson));
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                builder.addCallAdapterFactory(CoroutineCallAdapterFactory.create());
                // As in case 1, the base URL is read from EndpointSelector on each build.
                builder.baseUrl(endpoint);
                builder.client(client);
                return builder.build();
        }
    }
}
