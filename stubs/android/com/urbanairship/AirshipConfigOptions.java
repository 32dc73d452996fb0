package com.urbanairship;

/**
 * Stand-in for Urban Airship's AirshipConfigOptions (the Airship push SDK is not served): the
 * values that the remote config falls back to.
 */
public class AirshipConfigOptions {
    public String appKey;
    public String contentKey;
    public String analyticsKey;
    public String wsUrl;
    public String contentUrl;
    public String apiUrl;
    /** The default for the stored DISABLE_URL_FALLBACK_KEY setting. */
    public boolean disableUrlFallback;
}
