package com.urbanairship.util;

/**
 * Stand-in for Urban Airship's Clock (the Airship push SDK is not served): the time that edits are
 * stamped with.
 */
public class Clock {

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
