package app.changetarget;

import android.content.Context;

import api.ErrorMapperImpl;
import api.MultiRegionService;
import api.NetworkModule;
import cache.CacheConfig;
import app.config.AppConfig;
import converter.JsonConverterFactory;
import app.endpoint.EndpointSelector;
import app.endpoint.NetworkPreferences;
import app.timeline2.PelteRioRepository;
import manager.ConfigManager;
import app.remoteconfig.RemoteConfigReader;
import api2.AuthApi;
import api2.ProjectAuthApi;
import app.storage.ConfigurationPreferences;

import com.google.gson.internal.bind.TypeAdapters;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.rest.convertor.LocalDateConverter;
import com.lorriro.rest.convertor.NotificationEventConverter;
import com.lorriro.rest.convertor.ZonedDateTimeConverter;
import com.lorriro.rest.model.notifications.NotificationEvent;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

import okhttp3.OkHttpClient;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;

import app.gson.i_2;
import app.gson.j_2;

import retrofit2.h_2;

/**
 * One class builds eight kinds of object; providerId decides what get() returns and what each
 * provider's result is cast to. Providers must supply those types, or get() throws
 * ClassCastException.
 */
public final class ChangeTargetProviderFactory implements javax.inject.Provider {
    public final javax.inject.Provider<PelteRioRepository> primaryProvider;
    public final javax.inject.Provider<RemoteConfigReader> secondaryProvider;
    public final javax.inject.Provider<ManagerAnalytics> tertiaryProvider;
    public final int providerId;

    public ChangeTargetProviderFactory(javax.inject.Provider primary, javax.inject.Provider secondary, javax.inject.Provider tertiary, int providerId) {
        // Every branch, including ids outside 1 to 7, stores the same fields; only get() and
        // buildRetrofit() differ by id.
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
            // Id 0 reaches the constructor's default branch but has its own case here.
            case 0:
                javax.inject.Provider primaryProvider = this.primaryProvider;
                javax.inject.Provider secondaryProvider = this.secondaryProvider;
                javax.inject.Provider tertiaryProvider = this.tertiaryProvider;
                return new ChangeTargetViewModel((PelteRioRepository)primaryProvider.get(), (RemoteConfigReader)secondaryProvider.get(), (ManagerAnalytics)tertiaryProvider.get());
            case 1:
                i_2 gson = (i_2)this.primaryProvider.get();
                OkHttpClient client = (OkHttpClient)this.secondaryProvider.get();
                String region = ((EndpointSelector)this.tertiaryProvider.get()).getApiUrl();
                h_2.b_2 retrofitBuilder = new h_2.b_2();
                // A null gson fails here with the message "gson == null", before the converter is
                // created.
                Objects.requireNonNull(gson, "gson == null");
                rm.a_2 gsonConverterFactory = new rm.a_2(gson);
                // Unlike buildRetrofit, this path adds only the rm.a_2 converter and no
                // JsonConverterFactory.
                retrofitBuilder.d.add(gsonConverterFactory);
                qm.f_2 rxCallAdapterFactory = qm.f_2.b();
                retrofitBuilder.e.add(rxCallAdapterFactory);
                com.jakewharton.retrofit2.adapter.kotlin.coroutines.b_2 coroutineCallAdapterFactory = com.jakewharton.retrofit2.adapter.kotlin.coroutines.b_2.b();
                retrofitBuilder.e.add(coroutineCallAdapterFactory);
                retrofitBuilder.a(region);
                retrofitBuilder.c(client);

                Object authApi = retrofitBuilder.b().b(AuthApi.class);
                // A null AuthApi fails at creation instead of reaching the classes that depend on
                // it.
                Objects.requireNonNull(authApi, "Cannot return null from a non-@Nullable @Provides method");
                return authApi;

            case 2:
                ZonedDateTimeConverter zonedDateTimeConverter = (ZonedDateTimeConverter)this.primaryProvider.get();
                NotificationEventConverter notificationEventConverter = (NotificationEventConverter)this.secondaryProvider.get();
                LocalDateConverter localDateConverter = (LocalDateConverter)this.tertiaryProvider.get();
                j_2 registry = new j_2();
                registry.a(ZonedDateTime.class, zonedDateTimeConverter);
                registry.a(LocalDate.class, localDateConverter);
                registry.a(NotificationEvent.class, notificationEventConverter);
                int dateAdapters = registry.e.size();
                int typeAdapters = registry.f.size();
                // Three slots are reserved for the date adapters below, e.g. 2 + 3 + 1 = 6 for two
                // e entries and one f entry.
                int capacity = dateAdapters + 3 + typeAdapters;
                ArrayList factories = new ArrayList(capacity);
                factories.addAll(registry.e);
                // Both lists are reversed, so later registrations come first: e = [A, B] gives [B,
                // A], then f's entries also in reverse.
                Collections.reverse(factories);
                ArrayList temp = new ArrayList(registry.f);
                Collections.reverse(temp);
                factories.addAll(temp);
                int style = registry.g;
                int timeStyle = registry.h;
                // The three date adapters are appended last, and only when neither registry.g nor
                // registry.h is 2.
                if (style != 2 && timeStyle != 2) {
                    qa.a_2 dateTypeAdapter = new qa.a_2(Date.class, style, timeStyle);
                    qa.a_2 timestampTypeAdapter = new qa.a_2(Timestamp.class, style, timeStyle);
                    qa.a_2 sqlDateTypeAdapter = new qa.a_2(java.sql.Date.class, style, timeStyle);
                    factories.add(TypeAdapters.b(Date.class, dateTypeAdapter));
                    factories.add(TypeAdapters.b(Timestamp.class, timestampTypeAdapter));
                    factories.add(TypeAdapters.b(java.sql.Date.class, sqlDateTypeAdapter));
                }

                // registry.e and registry.f are passed on as well as the combined factories list.
                return new i_2(registry.a, registry.c, registry.d, false, false, false, registry.i, false, false, false, registry.b, null, registry.g, registry.h, registry.e, registry.f, factories);

            case 3:
                // Built the same way as id 4 in buildRetrofit, but returns the ProjectAuthApi
                // created from it.
                h_2 retrofit = NetworkModule.createRetrofit((i_2)this.primaryProvider.get(), (ConfigManager)this.secondaryProvider.get(), (CacheConfig)this.tertiaryProvider.get());
                Object projectAuthApi = retrofit.b(ProjectAuthApi.class);
                // A null ProjectAuthApi fails at creation, as with AuthApi.
                Objects.requireNonNull(projectAuthApi, "Cannot return null from a non-@Nullable @Provides method");
                return projectAuthApi;

            // Ids 4 and 5 both delegate; buildRetrofit uses NetworkModule for 4 and the builder
            // path for 5.
            case 4:
                return this.buildRetrofit();

            case 5:
                return this.buildRetrofit();

            case 6:
                ProjectAuthApi projectApi = (ProjectAuthApi)this.primaryProvider.get();
                ErrorMapperImpl responseErrorMapper = (ErrorMapperImpl)this.secondaryProvider.get();
                EndpointSelector endpoints = (EndpointSelector)this.tertiaryProvider.get();
                // Provider order matters: primary must supply ProjectAuthApi, secondary
                // ErrorMapperImpl, tertiary EndpointSelector.
                return new MultiRegionService(projectApi, responseErrorMapper, endpoints);

            // Ids of 7 and above, and negative ids, produce ConfigurationPreferences.
            default:
                return new ConfigurationPreferences((Context)this.primaryProvider.get(), (AppConfig)this.secondaryProvider.get(), (NetworkPreferences)this.tertiaryProvider.get());
        }
    }

    /**
     * Called only for ids 4 and 5 by get(); any id other than 4 takes the builder path.
     */
    public h_2 buildRetrofit() {
        switch(this.providerId) {
            case 4:
                return NetworkModule.createRetrofit((i_2)this.primaryProvider.get(), (ConfigManager)this.secondaryProvider.get(), (CacheConfig)this.tertiaryProvider.get());
            default:
                i_2 gson = (i_2)this.primaryProvider.get();
                OkHttpClient client = (OkHttpClient)this.secondaryProvider.get();
                String endpoint = ((EndpointSelector)this.tertiaryProvider.get()).getApiUrl();
                h_2.b_2 builder = new h_2.b_2();
                Objects.requireNonNull(gson, "gson == null");
                // rm.a_2 is added before JsonConverterFactory, and both wrap the same gson.
                builder.d.add(new rm.a_2(gson));
                builder.d.add(new JsonConverterFactory(gson));
                builder.e.add(qm.f_2.b());
                builder.e.add(com.jakewharton.retrofit2.adapter.kotlin.coroutines.b_2.b());
                // The base URL is read from EndpointSelector each time a builder is made, not
                // cached.
                builder.a(endpoint);
                builder.c(client);
                return builder.b();
        }
    }
}
