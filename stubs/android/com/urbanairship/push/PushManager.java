package com.urbanairship.push;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Urban Airship's PushManager (the Airship push SDK is not served): whether the user
 * gets notifications, the push provider's token, and the listeners that each push is handed to.
 */
public class PushManager {
    /** Runs the handling of incoming pushes, one at a time. */
    public static final ExecutorService PUSH_EXECUTOR = Executors.newSingleThreadExecutor();

    private final List<PushListener> pushListeners = new CopyOnWriteArrayList<>();
    private volatile boolean userNotificationsEnabled;
    private volatile String pushToken;

    public void addPushListener(PushListener listener) {
        pushListeners.add(listener);
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public String getPushToken() {
        return pushToken;
    }

    /** Keeps the token that the provider gave. */
    public void onPushTokenUpdated(Class<? extends PushProvider> providerClass, String token) {
        pushToken = token;
    }

    /** Hands the push to each listener, in the order they were added. */
    public void onPushReceived(PushMessage message, boolean notificationPosted) {
        for (PushListener listener : pushListeners) {
            listener.onPushReceived(message, notificationPosted);
        }
    }
}
