package com.samsung.android.sdk.healthdata;

import android.content.Context;

/**
 * Stand-in for the Samsung Health SDK's data store connection (the SDK and the Samsung Health app it
 * binds to are not available): connecting answers the listener at once, connected, or failed with
 * the error that {@link SamsungHealthDevice#connectionError} holds.
 */
public class HealthDataStore {
    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    private final Context context;
    private final ConnectionListener listener;
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connectService() {
        Integer error = SamsungHealthDevice.connectionError;
        if (error != null) {
            connected = false;
            listener.onConnectionFailed(new HealthConnectionErrorResult(error, SamsungHealthDevice.errorHasResolution));
        } else {
            connected = true;
            listener.onConnected();
        }
    }

    public void disconnectService() {
        if (connected) {
            connected = false;
            listener.onDisconnected();
        }
    }

    Context getContext() {
        return context;
    }

    void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("The health data store is not connected");
        }
    }
}
