package tracking;

import com.urbanairship.analytics.Analytics;

/**
 * Reports a screen's view to Airship's analytics and gives the line that the screens log for it.
 */
public final class ScreenTracking {

    private ScreenTracking() {
    }

    /** Tracks the screen and returns prefix + suffix, e.g. "tracked: Setting". */
    public static String trackScreen(Analytics analytics, String screenName, String prefix, String suffix) {
        analytics.trackScreen(screenName);
        return prefix + suffix;
    }
}
