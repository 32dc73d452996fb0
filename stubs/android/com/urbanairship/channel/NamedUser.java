package com.urbanairship.channel;

/**
 * Stand-in for Urban Airship's NamedUser (the Airship push SDK is not served): the name the app
 * gives this device's user.
 */
public class NamedUser {
    private volatile String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
