/*
 * Static helpers: one maps a tracker to a connection state and the other tests whether a character
 * sequence is blank.
 */
package tracker.state;

import app.sensors.DeviceSensorsManager;
import com.lorriro.feature.tracker.list.TrackerConnectionState;
import com.lorriro.rest.model.trackers.Tracker;
import com.lorriro.rest.model.trackers.TrackersInfo;

import kotlin.jvm.internal.Intrinsics;

public class TrackerConnections {
    public static final TrackerConnectionState getConnectionState(Tracker tracker, DeviceSensorsManager deviceSensorsManager) {
        Intrinsics.checkNotNullParameter(tracker, "<this>");
        Intrinsics.checkNotNullParameter(deviceSensorsManager, "managerDeviceSensors");
        // For trackers where the first check holds, the state comes from the device sensors. Not
        // tracking gives Disconnected, tracking while the activity permission is still needed
        // gives RequiresRepair, and otherwise the result is Connected.
        if (tracker.isLorriroApp()) {
            return !deviceSensorsManager.isDeviceSensorsTracking() ? TrackerConnectionState.Disconnected : deviceSensorsManager.shouldRequestActivityPermission() ? TrackerConnectionState.RequiresRepair : TrackerConnectionState.Connected;
        } else {
            String syncStatus = tracker.getSyncStatus();
            // Other trackers go by sync status text: null, empty, DISCONNECTED or PAUSED gives
            // Disconnected, and CONNECTED gives Connected. Any other non-empty value, such as an
            // unknown status, gives RequiresRepair.
            if (syncStatus == null || syncStatus.length() == 0
                    || Intrinsics.areEqual(TrackersInfo.SyncStatus.DISCONNECTED.toString(), tracker.getSyncStatus())
                    || Intrinsics.areEqual(TrackersInfo.SyncStatus.PAUSED.toString(), tracker.getSyncStatus())) {
                return TrackerConnectionState.Disconnected;
            }
            return !Intrinsics.areEqual(TrackersInfo.SyncStatus.CONNECTED.toString(), tracker.getSyncStatus()) ? TrackerConnectionState.RequiresRepair : TrackerConnectionState.Connected;
        }
    }

    public static boolean isBlank(CharSequence sequence) {
        // Null, empty and all-whitespace input count as blank, as judged by
        // Character.isWhitespace: " \t" is blank and " a " is not.
        if (sequence != null) {
            int length = sequence.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    if (!Character.isWhitespace(sequence.charAt(i))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
