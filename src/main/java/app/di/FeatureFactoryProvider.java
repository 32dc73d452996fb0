package app.di;

import app.challenge.actions.FeatureFactory;

import inject.Provider;

/**
 * Builds a new FeatureFactory on each get(). Only the provider INSTANCE is shared.
 */
public final class FeatureFactoryProvider implements Provider {

    public static final class FeatureFactoryHolder {
        public static final FeatureFactoryProvider INSTANCE = new FeatureFactoryProvider();
    }

    @Override
    public Object get() {
        return new FeatureFactory();
    }
}
