/*
 * Supplies UserAuth objects for injection: each get pulls ConfigurationPreferences from the held
 * provider and passes them to newInstance, so no instance is cached and every call builds a new
 * UserAuth.
 */
package com.lorriro.rest.model.auth;

import javax.inject.Provider;

import app.storage.ConfigurationPreferences;

public final class UserAuth_Factory implements Provider {
    private final Provider<ConfigurationPreferences> preferencesProvider;

    public UserAuth_Factory(Provider<ConfigurationPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static UserAuth_Factory create(Provider<ConfigurationPreferences> preferencesProvider) {
        return new UserAuth_Factory(preferencesProvider);
    }

    public static UserAuth newInstance(ConfigurationPreferences preferences) {
        return new UserAuth(preferences);
    }

    @Override
    public UserAuth get() {
        return newInstance(preferencesProvider.get());
    }
}
