/*
 * Builds a SafetyNetManager for injection from four providers: the context, the client wrapper,
 * the API key and the entry preferences.
 */
package app.di;

import android.content.Context;

import app.storage.EntryPreferences;

import com.lorriro.feature.safetynet.SafetyNetClientWrapper;
import com.lorriro.managers.global.SafetyNetManager;

import javax.inject.Provider;

public final class SafetyNetManagerFactory implements Provider {

    public final Provider<Context> contextProvider;
    public final Provider<SafetyNetClientWrapper> wrapperProvider;
    public final Provider<SafetyNetManager.ApiKey> apiKeyProvider;
    public final Provider<EntryPreferences> dependencyProvider;

    public SafetyNetManagerFactory(
            Provider<Context> contextProvider,
            Provider<SafetyNetClientWrapper> wrapperProvider,
            Provider<SafetyNetManager.ApiKey> apiKeyProvider,
            Provider<EntryPreferences> dependencyProvider) {
        this.contextProvider = contextProvider;
        this.wrapperProvider = wrapperProvider;
        this.apiKeyProvider = apiKeyProvider;
        this.dependencyProvider = dependencyProvider;
    }

    /**
     * Asks each provider once per call, in constructor-argument order, and builds a new manager
     * every time, so any sharing depends on the providers themselves. The values reach the manager
     * constructor in that same order, so the parameter order must match it.
     */
    @Override public Object get() {
        Context context = contextProvider.get();
        SafetyNetClientWrapper wrapper = wrapperProvider.get();
        SafetyNetManager.ApiKey apiKey = apiKeyProvider.get();
        EntryPreferences dependency = dependencyProvider.get();
        return new SafetyNetManager(context, wrapper, apiKey, dependency);
    }
}
