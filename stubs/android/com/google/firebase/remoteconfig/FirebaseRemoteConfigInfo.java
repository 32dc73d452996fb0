package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo (Remote Config is not served): how
 * the last fetch went and the settings in force.
 */
public interface FirebaseRemoteConfigInfo {
    int getLastFetchStatus();

    FirebaseRemoteConfigSettings getConfigSettings();
}
