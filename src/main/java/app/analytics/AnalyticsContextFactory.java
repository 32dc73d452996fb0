package app.analytics;

import app.challenge.actions.ErrorReporter;

import javax.inject.Provider;

/**
 * Hands out the error reporter that the start-up checks, the splash and the Samsung Health sync
 * report recovered errors to: a new one on every get().
 */
public final class AnalyticsContextFactory implements Provider<ErrorReporter> {

    public static final class InstanceHolder {
        public static final AnalyticsContextFactory INSTANCE = new AnalyticsContextFactory();
    }

    @Override
    public ErrorReporter get() {
        return new ErrorReporter();
    }
}
