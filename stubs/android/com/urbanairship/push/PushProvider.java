package com.urbanairship.push;

/**
 * Stand-in for Urban Airship's PushProvider (the Airship push SDK is not served): a source of push
 * tokens, 1 for Amazon's platform and 2 for Android's.
 */
public interface PushProvider {
    int getPlatform();
}
