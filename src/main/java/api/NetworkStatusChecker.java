/*
 * Checks connectivity by asking IoNetworkUtils with the module's context on every call, so the
 * answer reflects the current state rather than a stored value.
 */
package api;

import app.metrics.IoNetworkUtils;

public final class NetworkStatusChecker implements ConnectionCheck {
    public final NetworkModule module;

    public NetworkStatusChecker(NetworkModule networkModule) {
        this.module = networkModule;
    }

    @Override
    public final boolean isConnected() {
        return IoNetworkUtils.isNetworkConnected(this.module.context);
    }
}
