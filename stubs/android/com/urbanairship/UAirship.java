package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.urbanairship.actions.DeepLinkListener;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.NamedUser;
import com.urbanairship.push.PushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Urban Airship's UAirship (the Airship push SDK is not served): the instance that the
 * app reaches analytics, privacy, push and the named user through, made by take-off. Requests made
 * before take-off wait in {@link #pendingRequests} and run once it is done.
 */
public class UAirship {

    /** Called with the instance once it has taken off. */
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    public static volatile boolean isFlying;
    public static volatile boolean isTakingOff;
    /** Set until take-off is done: requests are queued in pendingRequests instead of run. */
    public static boolean queuePendingRequests = true;
    public static final List<Runnable> pendingRequests = new ArrayList<>();

    private static Application application;
    private static UAirship sharedAirship;

    public final Analytics analytics = new Analytics();
    public final PrivacyManager privacyManager = new PrivacyManager();
    public final PushManager pushManager = new PushManager();
    public final NamedUser namedUser = new NamedUser();
    public DeepLinkListener deepLinkListener;

    /**
     * Makes the shared instance for this application; a later call for the same application
     * keeps it. The queued requests then run in the order they came.
     */
    public static synchronized void takeOff(Application app) {
        if (isFlying && application == app) {
            return;
        }
        isTakingOff = true;
        application = app;
        sharedAirship = new UAirship();
        isFlying = true;
        isTakingOff = false;
        List<Runnable> ready;
        synchronized (pendingRequests) {
            queuePendingRequests = false;
            ready = new ArrayList<>(pendingRequests);
            pendingRequests.clear();
        }
        for (Runnable request : ready) {
            request.run();
        }
    }

    public static UAirship shared() {
        if (!isFlying) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public static Context getApplicationContext() {
        if (application == null) {
            throw new IllegalStateException("Take off must be called first.");
        }
        return application.getApplicationContext();
    }

    public static PackageManager getPackageManager() {
        return getApplicationContext().getPackageManager();
    }

    public static String getPackageName() {
        return getApplicationContext().getPackageName();
    }
}
