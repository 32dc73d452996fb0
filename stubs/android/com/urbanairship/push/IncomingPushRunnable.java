package com.urbanairship.push;

import android.app.Application;
import android.content.Context;

import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

/**
 * Stand-in for Urban Airship's incoming-push runnable (the Airship push SDK is not served): takes
 * the SDK off if needed and hands the push to the push manager's listeners. The stand-in posts no
 * notification of its own.
 */
public class IncomingPushRunnable implements Runnable {

    public static class Builder {
        public final Context context;
        public PushMessage message;
        public String providerClass;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }
    }

    private final Builder request;

    public IncomingPushRunnable(Builder request) {
        this.request = request;
    }

    @Override
    public void run() {
        Autopilot.automaticTakeOff((Application) request.context, false);
        UAirship.shared().pushManager.onPushReceived(request.message, false);
    }
}
