package app.di;

import app.challenge.actions.PerformanceMonitor;

import javax.inject.Provider;

/**
 * Builds a new PerformanceMonitor on each get(). Only the provider INSTANCE is shared.
 */
public final class FeatureFactoryFactory implements Provider {

    public static final class InstanceHolder {
        public static final FeatureFactoryFactory INSTANCE = new FeatureFactoryFactory();
    }

    @Override
    public Object get() {
        return new PerformanceMonitor();
    }
}
