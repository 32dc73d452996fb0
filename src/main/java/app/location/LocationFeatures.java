/*
 * Static table of five location Feature entries, each a name paired with version 1.
 */
package app.location;

import com.google.android.gms.common.Feature;

/**
 * Location-related Feature entries.
 */
public final class LocationFeatures {

    /**
     * The array is built once in the class's static initialization and the same instance is seen
     * by every reader.
     */
    public static final Feature[] features = new Feature[] {

            new Feature(
                    "name_ulr_private",
                    1L
            ),
            new Feature(
                    "name_sleep_segment_request",
                    1L
            ),
            new Feature(
                    "support_context_feature_id",
                    1L
            ),
            new Feature(
                    "get_current_location",
                    1L
            ),
            new Feature(
                    "get_last_activity_feature_id",
                    1L
            ),
    };
}
