/*
 * Sorts three trackers with the two selectors the list's consumer uses, a filter selector and then
 * a name selector, combined through Comparisons.compareBy and Kotlin's sortedWith, and checks the
 * resulting order of ids.
 */
package com.lorriro.feature.tracker.list;

import static org.junit.Assert.assertEquals;

import app.text.Comparisons;

import com.lorriro.rest.model.trackers.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.junit.Test;

/** The connected section's order, as the list's consumer sorts it: the phone's own tracker first, then by name. */
public class TrackerListOrderTest {

    private static Tracker tracker(String name, String id) {
        // Only name and id matter to the ordering, so the other constructor arguments are left
        // null, false or empty.
        return new Tracker(name, id, null, false, null, new ArrayList<>(), null, null, null);
    }

    @Test
    public void thePhoneTrackerLeadsAndTheRestFollowByName() {
        List<Tracker> trackers = Arrays.asList(tracker("Withings", "withings"), tracker("My phone", "tictracapp"), tracker("Fitbit", "fitbit"));

        // The first selector is expected to move the tictracapp tracker ahead of the others, and
        // the second to order the rest by name, Fitbit before Withings, whatever their input
        // order.
        List<Tracker> sorted = CollectionsKt.sortedWith(trackers, Comparisons.compareBy(
                TrackerListPresenterFilterNonLorriro1.INSTANCE, TrackerListPresenterNameSelector1.INSTANCE));

        List<String> ids = new ArrayList<>();
        for (Tracker each : sorted) {
            ids.add(each.getId());
        }
        assertEquals(Arrays.asList("tictracapp", "fitbit", "withings"), ids);
    }
}
