package com.urbanairship.actions;

/**
 * Stand-in for Urban Airship's clipboard action (the Airship push SDK is not served); the app's
 * runnable does the copying.
 */
public class ClipboardAction {
}
