package com.urbanairship.automation.auth;

/**
 * Stand-in for Urban Airship's AuthException (the Airship push SDK is not served): a token could
 * not be had.
 */
public class AuthException extends Exception {

    public AuthException(String message) {
        super(message);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
