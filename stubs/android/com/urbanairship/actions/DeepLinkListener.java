package com.urbanairship.actions;

/**
 * Stand-in for Urban Airship's DeepLinkListener (the Airship push SDK is not served): the app's
 * handler for a deep link that a push carries; true when handled.
 */
public interface DeepLinkListener {
    boolean onDeepLink(String deepLink);
}
