package app.challenge.actions;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds the Firebase Analytics instance that events and user properties are logged to.
 */
public class AnalyticsTracker {
    public final FirebaseAnalytics firebaseAnalytics;

    public AnalyticsTracker(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }
}
