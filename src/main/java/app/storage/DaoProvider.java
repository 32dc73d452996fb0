package app.storage;

import javax.inject.Provider;

/**
 * Creates a new {@link MemoryCache} on every call.
 */
public final class DaoProvider implements Provider {

    @Override
    public Object get() {
        // Nothing is cached, so every call yields a separate, empty MemoryCache.
        return new MemoryCache();
    }

    public static final class InstanceHolder {
        public static final DaoProvider INSTANCE = new DaoProvider();
    }

}
