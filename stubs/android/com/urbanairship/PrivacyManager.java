package com.urbanairship;

/**
 * Stand-in for Urban Airship's PrivacyManager (the Airship push SDK is not served): the set of
 * enabled SDK features, one bit a feature.
 */
public class PrivacyManager {
    private volatile int enabledFeatures;

    /** The features given, as one value. */
    public static int combine(int... features) {
        int combined = 0;
        for (int feature : features) {
            combined |= feature;
        }
        return combined;
    }

    public int getEnabledFeatures() {
        return enabledFeatures;
    }

    public void setEnabledFeatures(int features) {
        enabledFeatures = features;
    }

    /** Whether every feature given is enabled. */
    public boolean isEnabled(int... features) {
        int wanted = combine(features);
        return (enabledFeatures & wanted) == wanted;
    }
}
