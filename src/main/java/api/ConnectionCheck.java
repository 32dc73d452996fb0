package api;

/**
 * Tells whether the device is online (see NetworkStatusChecker).
 */
public interface ConnectionCheck {
    boolean isConnected();
}
