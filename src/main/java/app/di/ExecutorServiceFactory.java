/*
 * Returns a new cached thread pool on every get(), so a caller that asks twice owns two separate
 * pools. InstanceHolder supplies the one shared factory, created on first access to INSTANCE.
 */
package app.di;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Provider;

public final class ExecutorServiceFactory implements Provider {

    public static final class InstanceHolder {
        public static final ExecutorServiceFactory INSTANCE = new ExecutorServiceFactory();
    }

    @Override
    public Object get() {
        ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
        Objects.requireNonNull(newCachedThreadPool, "Cannot return null from a non-@Nullable @Provides method");
        return newCachedThreadPool;
    }
}
