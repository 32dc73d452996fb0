package com.urbanairship.push;

/**
 * Stand-in for Urban Airship's PushListener (the Airship push SDK is not served): told of each push
 * that arrives.
 */
public interface PushListener {
    void onPushReceived(PushMessage message, boolean notificationPosted);
}
