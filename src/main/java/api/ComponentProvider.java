/*
 * Provider that returns a new ProductionEndpoints on every get; SingletonHolder keeps one shared
 * provider, created when the holder class is first used.
 */
package api;

import app.endpoint.ProductionEndpoints;
import javax.inject.Provider;

public final class ComponentProvider implements Provider {

    public static final class SingletonHolder {
        public static final ComponentProvider instance = new ComponentProvider();
    }

    @Override
    public Object get() {
        return new ProductionEndpoints();
    }
}
