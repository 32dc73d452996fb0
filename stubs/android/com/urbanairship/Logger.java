package com.urbanairship;

import timber.log.Timber;

/**
 * Stand-in for Urban Airship's Logger (the Airship push SDK is not served): its messages go to
 * Timber.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, message, args);
    }
}
