/*
 * Gives trackers their display names, icons and connection state. Names live in a private
 * SharedPreferences file mapping tracker id to name. setTrackerNames replaces that file's
 * contents, and getTrackerName reads it, falling back to the id itself. Icons come from
 * IconsInfo's TRACKER entries, with the small URL made absolute through ImageUtils. isConnected
 * defers to the device sensor manager for the app's own tracker and checks the sync status for the
 * others.
 */
package com.lorriro.rest.model.trackers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.allianz.wellness.R;
import com.lorriro.rest.model.icons.IconsInfo;
import com.lorriro.rest.model.icons.Result;
import com.lorriro.rest.model.trackers.names.TrackerName;

import java.util.List;

import app.metrics.ImageUtils;
import app.sensors.DeviceSensorsManager;
import app.util.TextViewExtensionsKt;

public class TrackersInfo {
    private static final String STORAGE_NAME = "trackers_info";

    private final SharedPreferences prefs;
    private final DeviceSensorsManager managerDeviceSensors;
    private final Context context;
    private final IconsInfo iconsInfo;

    public TrackersInfo(Context context,
                        DeviceSensorsManager managerDeviceSensors,
                        IconsInfo iconsInfo) {
        // MODE_PRIVATE keeps the file to this app; the same file name always gives the same stored
        // map.
        this.prefs = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        this.context = context;
        this.managerDeviceSensors = managerDeviceSensors;
        this.iconsInfo = iconsInfo;
    }

    public static void setupTrackerIcon(Context context, IconsInfo iconsInfo, ImageView placeHolder, String trackerId) {
        Result icon = iconsInfo.getIcon(IconsInfo.IconType.TRACKER, trackerId);
        String url = icon == null ? null : ImageUtils.toAbsoluteUrl(icon.getSmallUrl());
        // With no icon or an empty URL the view is left unchanged; nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.loadImageScaled(context, url, placeHolder, ImageView.ScaleType.FIT_CENTER);
        }
    }

    public static void addTrackerToTextView(Context context,
                                            IconsInfo iconsInfo,
                                            final TextView txtTracker,
                                            String trackerId) {
        Result icon = iconsInfo.getIcon(IconsInfo.IconType.TRACKER, trackerId);
        // Unlike setupTrackerIcon, a missing icon passes null through to loadIconUrl instead of
        // skipping the call.
        TextViewExtensionsKt.loadIconUrl(txtTracker, icon == null ? null : ImageUtils.toAbsoluteUrl(icon.getSmallUrl()));
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    private String getPersistedName(String trackerId) {
        // Falls back to the id itself. For example, with {"abc": "Tracker A"} stored, "abc" gives
        // "Tracker A" and "xyz" gives "xyz".
        return prefs.getString(trackerId, trackerId);
    }

    public String getTrackerIconUrl(String trackerId) {
        Result icon = iconsInfo.getIcon(IconsInfo.IconType.TRACKER, trackerId);
        return icon == null ? null : ImageUtils.toAbsoluteUrl(icon.getSmallUrl());
    }

    public String getTrackerName(String trackerId) {
        // Null and empty ids give "", and the HEALTHKIT id gives a string resource, so neither is
        // looked up in preferences.
        if (TextUtils.isEmpty(trackerId)) {
            return "";
        } else if (TrackerIds.HEALTHKIT.getId().equals(trackerId)) {
            return context.getString(R.string.healthkit);
        } else {
            return getPersistedName(trackerId);
        }
    }

    public boolean hasTrackerNames() {
        // True once any id is stored, whatever its value.
        return prefs.getAll().size() > 0;
    }

    public boolean isConnected(Tracker tracker) {
        // The app's own tracker ignores its connected flag and sync status; only the sensor
        // manager decides.
        if (tracker.isLorriroApp()) {
            return managerDeviceSensors.isDeviceSensorsTracking();
        }

        // SyncStatus.toString returns the raw value, so this compares against "paused". A null
        // sync status counts as not paused. For example, connected with "paused" gives false, and
        // connected with "connected" gives true.
        return tracker.isConnected() &&
                !SyncStatus.PAUSED.toString().equals(tracker.getSyncStatus());
    }

    public void setTrackerNames(List<TrackerName> trackerNames) {
        // Clearing first drops names missing from the new list; a null or empty list leaves
        // storage empty. Both edits use apply, so they are written asynchronously in call order.
        clear();
        if (trackerNames != null && !trackerNames.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            for(TrackerName trackerName : trackerNames) {
                // For a duplicate id, the later name wins within this single editor.
                editor.putString(trackerName.getId(), trackerName.getName());
            }
            editor.apply();
        }
    }

    /**
     * Same lookup as the one-argument overload, but the HEALTHKIT string is resolved with the
     * given context instead of the stored one.
     */
    public String getTrackerName(String trackerId, Context context) {
        if (TextUtils.isEmpty(trackerId)) {
            return "";
        } else if (TrackerIds.HEALTHKIT.getId().equals(trackerId)) {
            return context.getString(R.string.healthkit);
        } else {
            return getPersistedName(trackerId);
        }
    }

    /**
     * Each constant wraps the lowercase string used for sync status; toString returns that string
     * so it can be compared with raw values.
     */
    public enum SyncStatus {
        NEW("new"),
        CONNECTED("connected"),
        REAUTH("requires_re_auth"),
        PAUSED("paused"),
        UPDATE("requires_settings_update"),
        DISCONNECTED("disconnected");

        private final String value;
        SyncStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
