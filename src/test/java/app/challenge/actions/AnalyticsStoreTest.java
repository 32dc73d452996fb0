/*
 * Checks that AnalyticsStore holds recorded activity logs in an in-memory queue, in the order they
 * were recorded. Each log is also written to the store's preferences under the log's unique key.
 * Draining the queue empties it but leaves those stored copies in place.
 */
package app.challenge.actions;

import static org.junit.Assert.assertEquals;

import com.lorriro.rest.model.analytics.ActivityLog;

import java.util.ArrayList;
import java.util.List;

import json.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsStoreTest {

    /**
     * Only the label and creation time differ between calls, so the two events are told apart
     * while every other field stays the same.
     */
    private static ActivityLog log(String label, long timeCreated) {
        return new ActivityLog("global", "pageview", label, null, "4_56_4", null, null, "device-1",
                timeCreated, org.threeten.bp.ZonedDateTime.now());
    }

    @Test
    public void eventsQueueInTheOrderRecordedWithADiskCopyEachUntilUploaded() {
        AnalyticsStore store = new AnalyticsStore(RuntimeEnvironment.getApplication());
        ActivityLog first = log("home", 1000L);
        ActivityLog second = log("settings", 2000L);

        store.record(first);
        store.record(second);

        List<ActivityLog> batch = new ArrayList<>();
        // drainTo moves every queued event into the list in queue order, which is what the order
        // assertion relies on.
        store.queue.drainTo(batch);
        assertEquals(List.of(first, second), batch);
        assertEquals(0, store.queue.size());
        // The disk copy stays for a restart until the upload removes it by the event's key.
        String stored = store.preferences.getString(second.getUniqueKey(), null);
        assertEquals("settings", JsonHelper.getInstance().fromJson(stored, ActivityLog.class).getLabel());
        // Two entries, one per recorded event; draining the queue removed neither.
        assertEquals(2, store.preferences.getAll().size());
    }
}
