package com.urbanairship;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Urban Airship's pending take-off request (the Airship push SDK is not served):
 * when run, hands the shared instance to the callback, on the given looper when there is one.
 */
public class PendingRequest implements Runnable {
    private final Looper looper;
    private final UAirship.OnReadyCallback callback;

    public PendingRequest(Looper looper, UAirship.OnReadyCallback callback) {
        this.looper = looper;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (looper == null) {
            callback.onAirshipReady(UAirship.shared());
        } else {
            new Handler(looper).post(() -> callback.onAirshipReady(UAirship.shared()));
        }
    }
}
