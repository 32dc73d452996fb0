package com.urbanairship.http;

/**
 * Stand-in for Urban Airship's RequestException (the Airship push SDK is not served): a request to
 * its server failed.
 */
public class RequestException extends Exception {

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
