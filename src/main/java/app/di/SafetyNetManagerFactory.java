package app.di;

import android.content.Context;

import app.storage.EntryPreferences;

import com.lorriro.feature.safetynet.SafetyNetClientWrapper;
import com.lorriro.managers.global.SafetyNetManager;

import el.a_2;

/**
 * Builds a new SafetyNetManager on every get call. Each dependency is taken fresh from its
 * provider, in the constructor's argument order, so no instance is shared between calls unless a
 * provider shares it.
 */
public final class SafetyNetManagerFactory implements a_2 {

    public final a_2<Context> contextProvider;
    public final a_2<SafetyNetClientWrapper> wrapperProvider;
    public final a_2<SafetyNetManager.ApiKey> apiKeyProvider;
    public final a_2<EntryPreferences> dependencyProvider;

    public SafetyNetManagerFactory(
            a_2<Context> contextProvider,
            a_2<SafetyNetClientWrapper> wrapperProvider,
            a_2<SafetyNetManager.ApiKey> apiKeyProvider,
            a_2<EntryPreferences> dependencyProvider) {
        this.contextProvider = contextProvider;
        this.wrapperProvider = wrapperProvider;
        this.apiKeyProvider = apiKeyProvider;
        this.dependencyProvider = dependencyProvider;
    }

    @Override public Object get() {
        Context context = contextProvider.get();
        SafetyNetClientWrapper wrapper = wrapperProvider.get();
        SafetyNetManager.ApiKey apiKey = apiKeyProvider.get();
        EntryPreferences dependency = dependencyProvider.get();
        return new SafetyNetManager(context, wrapper, apiKey, dependency);
    }
}
