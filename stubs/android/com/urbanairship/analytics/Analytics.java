package com.urbanairship.analytics;

import timber.log.Timber;

/**
 * Stand-in for Urban Airship's Analytics (the Airship push SDK is not served): keeps the screen
 * that the app last reported, and logs it; nothing is sent anywhere.
 */
public class Analytics {
    private volatile String currentScreen;

    public void trackScreen(String screen) {
        currentScreen = screen;
        Timber.d("Airship screen: %s", screen);
    }

    public String getCurrentScreen() {
        return currentScreen;
    }
}
