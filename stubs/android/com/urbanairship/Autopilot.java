package com.urbanairship;

import android.app.Application;

/**
 * Stand-in for Urban Airship's Autopilot (the Airship push SDK is not served): takes the SDK off
 * for the application when it is not yet flying.
 */
public class Autopilot {

    public static void automaticTakeOff(Application application, boolean earlyTakeOff) {
        if (!UAirship.isFlying && !UAirship.isTakingOff) {
            UAirship.takeOff(application);
        }
    }
}
