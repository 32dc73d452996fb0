/*
 * Provides a ClockHolder for injection through both the Provider get method and the static factory
 * method.
 */
package app.di;

import javax.inject.Provider;

import java.util.Objects;

public final class DependencyModule implements Provider {

    private final AppContextModule module;

    public DependencyModule(AppContextModule module) {
        this.module = module;
    }

    /**
     * Each call builds a new ClockHolder and caches nothing. The module is only checked to be
     * non-null and is otherwise unused.
     */
    @Override public Object get() {
        AppContextModule module = this.module;
        Objects.requireNonNull(module);
        return new ClockHolder();
    }

    public static ClockHolder provideClockHolder(AppContextModule module) {
        Objects.requireNonNull(module);
        return new ClockHolder();
    }
}
