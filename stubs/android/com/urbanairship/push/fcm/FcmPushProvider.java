package com.urbanairship.push.fcm;

import com.urbanairship.push.PushProvider;

/**
 * Stand-in for Urban Airship's FCM push provider (the Airship push SDK is not served): Firebase
 * Messaging, on the Android platform.
 */
public class FcmPushProvider implements PushProvider {

    @Override
    public int getPlatform() {
        return 2;
    }
}
