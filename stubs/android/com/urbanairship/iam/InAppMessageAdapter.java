package com.urbanairship.iam;

/**
 * Stand-in for Urban Airship's InAppMessageAdapter (the Airship push SDK is not served): what
 * shows one in-app message, made by the app's factory.
 */
public interface InAppMessageAdapter {

    interface Factory {
        InAppMessageAdapter createAdapter(InAppMessage message);
    }
}
