/*
 * Request body, serialized by Gson, for starting a tracker's authorization. The constructor fixes
 * the display type to "mobile" and builds success and error callback URLs by passing PathJoiner
 * the callback scheme, a fixed trackers path with an id query, and the tracker id. The fields are
 * final and set only there.
 */
package com.lorriro.rest.model.trackers;

import app.changetarget.ui.PathJoiner;

import com.google.gson.annotations.SerializedName;

public class TrackerAuthRequest {
    /**
     * These segments appear inside SUCCESS_URL and ERROR_URL, so callers can match them against a
     * returning callback URL.
     */
    public static final String REQUEST_SUCCESS = "/success/";
    public static final String REQUEST_FAILURE = "/failure/";

    private static final String SUCCESS_URL = "://trackers/success/?id=";
    private static final String ERROR_URL = "://trackers/failure/?id=";

    private static final String DISPLAY_TYPE_MOBILE = "mobile";

    @SerializedName("success_url") private final String successUrl;
    @SerializedName("error_url") private final String errorUrl;
    @SerializedName("display_type") private final String displayType;

    public TrackerAuthRequest(String callbackScheme, String trackerId) {
        // Always "mobile"; no constructor argument changes it.
        this.displayType = DISPLAY_TYPE_MOBILE;
        this.successUrl = PathJoiner.join(callbackScheme, SUCCESS_URL, trackerId);
        this.errorUrl = PathJoiner.join(callbackScheme, ERROR_URL, trackerId);
    }
}
