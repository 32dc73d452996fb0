package app.di;

import app.push.UaTokenListener;

import inject.Provider;

/**
 * Returns a new UaTokenListener on every get(). Only the provider INSTANCE is shared.
 */
public final class AnalyticsFactoryProvider implements Provider {

    public static final class AnalyticsFactoryHolder {
        public static final AnalyticsFactoryProvider INSTANCE = new AnalyticsFactoryProvider();
    }

    @Override
    public Object get() {
        return new UaTokenListener();
    }
}
