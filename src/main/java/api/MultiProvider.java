/*
 * One provider class stands in for four factories. kind picks what get builds, first and second
 * are the dependency providers it resolves on each call, in that order, and module supplies the
 * Android context where needed. Nothing is cached, so every get returns a new instance and asks
 * both dependency providers again.
 */
package api;

import android.content.Context;

import com.lorriro.rest.model.trackers.TrackersInfo;

import app.config.AppConfig;
import app.di.AppContextModule;
import app.endpoint.EndpointSelector;
import javax.inject.Provider;
import com.google.gson.Gson;
import app.model.InfoStore;
import app.remoteconfig.RemoteConfigReader;
import retrofit2.Retrofit;

public final class MultiProvider implements Provider {
    public final int kind;
    public final Provider first;
    /**
     * Typed as Object because it holds either a NetworkModule or an AppContextModule; each case
     * casts it to the one it needs.
     */
    public final Object module;
    public final Provider second;

    /**
     * Meant for kinds 0 to 2; a kind of 3 or more would reach default and fail the
     * AppContextModule cast with ClassCastException.
     */
    public MultiProvider(NetworkModule networkModule, Provider provider, Provider provider2, int i) {
        this.kind = i;
        this.module = networkModule;
        this.first = provider;
        this.second = provider2;
    }

    public MultiProvider(AppContextModule appContextModule, Provider provider, Provider provider2) {
        // Fixed at 3, which falls to default and builds an InfoStore from the AppContextModule's
        // context.
        this.kind = 3;
        this.module = appContextModule;
        this.first = provider;
        this.second = provider2;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                {
                    NetworkModule module = (NetworkModule) this.module;
                    ConnectionCheck connectionCheck = (ConnectionCheck) this.first.get();
                    Gson gson = (Gson) this.second.get();
                    return new ErrorMapperImpl(connectionCheck, gson, module.context);
                }
            case 1:
                {
                    Retrofit retrofit = (Retrofit) this.first.get();
                    ErrorMapperImpl errorMapper = (ErrorMapperImpl) this.second.get();
                    return new WidgetService(retrofit, errorMapper);
                }
            case 2:
                {
                    Context context = (Context) this.first.get();
                    EndpointSelector endpointSelector = (EndpointSelector) this.second.get();
                    return new AppConfig(context, endpointSelector);
                }
            default:
                {
                    AppContextModule module = (AppContextModule) this.module;
                    TrackersInfo info = (TrackersInfo) this.first.get();
                    RemoteConfigReader reader = (RemoteConfigReader) this.second.get();
                    return new InfoStore(module.context, info, reader);
                }
        }
    }
}
