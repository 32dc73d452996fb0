/*
 * Handles results of the tracker list presenter's streams: type 0 receives the tracker list and
 * turns it into sectioned list items for the view, type 1 shows a load error, and any other type
 * handles a failed pause. Trackers are split by connection state, computed from each tracker and
 * the phone's sensors, into a connected section and a disconnected section. Each section has a
 * title read from TrackerRepository and is sorted by its own comparator. On devices without a step
 * counter, the app's own tracker item is then dropped. Every view call is skipped when
 * presenter.view is null.
 */
package app.tracker;

import com.lorriro.feature.tracker.list.TrackerListPresenter;

import app.sensors.DeviceSensorsManager;
import app.text.Comparisons;

import com.lorriro.feature.tracker.list.TrackerConnectionState;
import com.lorriro.feature.tracker.list.TrackerListPresenterFilterNonLorriro1;
import com.lorriro.feature.tracker.list.TrackerListPresenterFilterNonLorriro2;
import com.lorriro.feature.tracker.list.TrackerListPresenterInstalledFilter;
import com.lorriro.feature.tracker.list.TrackerListPresenterNameSelector1;
import com.lorriro.feature.tracker.list.TrackerListPresenterNameSelector2;
import com.lorriro.feature.tracker.repository.TrackerRepository;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.trackers.Tracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import logging.Logger;
import io.reactivex.functions.Consumer;
import tracker.state.TrackerConnections;

public final class TrackerListConsumer implements Consumer {
    public final int callbackType;
    public final TrackerListPresenter presenter;

    @Override
    public final void accept(Object o) {
        switch (this.callbackType) {
            case 0 : {
                TrackerListPresenter trackersPresenter = this.presenter;
                Iterable trackers = (List) o;
                Logger.info("Successfully retrieved trackers");
                TrackerListPresenter.TrackersView view = trackersPresenter.view;
                // With no view attached, the list is logged as retrieved but then discarded.
                if (view != null) {
                    ArrayList container = new ArrayList<>();
                    TrackerRepository repository = trackersPresenter.trackerRepository;
                    ArrayList connectedList = new ArrayList<>();
                    for (Object element : trackers) {
                        // The two passes test == and != Connected on the same state call, so each
                        // tracker goes into one section.
                        if (TrackerConnections.getConnectionState((Tracker) element, trackersPresenter.phoneSensors) == TrackerConnectionState.Connected) {
                            connectedList.add(element);
                        }
                    }
                    // Kept so the disconnected section's title can reflect whether a connected
                    // section exists.
                    boolean connectedTrackers = !connectedList.isEmpty();
                    // generateTrackerContainerList builds the items for one titled section; the
                    // connected trackers are ordered by a comparator that Comparisons.compareBy
                    // builds from a filter selector and a name selector.
                    container.addAll(trackersPresenter.generateTrackerContainerList(
                            (String) trackersPresenter.trackerRepository.connectedTitle.getValue(),
                            CollectionsKt.sortedWith(connectedList, Comparisons.compareBy(
                                    TrackerListPresenterFilterNonLorriro1.INSTANCE,
                                    TrackerListPresenterNameSelector1.INSTANCE))));
                    repository = trackersPresenter.trackerRepository;
                    ArrayList disconnectedList = new ArrayList<>();
                    for (Object element : trackers) {
                        if (TrackerConnections.getConnectionState((Tracker) element, trackersPresenter.phoneSensors) != TrackerConnectionState.Connected) {
                            disconnectedList.add(element);
                        }
                    }
                    TrackerRepository titles = trackersPresenter.trackerRepository;
                    // If even one tracker is connected, the second section uses
                    // disconnectedWithConnectedTitle; if none are, it uses disconnectedTitle. Its
                    // comparator adds an installed check that uses the presenter.
                    container.addAll(trackersPresenter.generateTrackerContainerList(
                            connectedTrackers ? (String) titles.disconnectedWithConnectedTitle.getValue()
                                    : (String) titles.disconnectedTitle.getValue(),
                            CollectionsKt.sortedWith(disconnectedList, Comparisons.compareBy(
                                    TrackerListPresenterFilterNonLorriro2.INSTANCE,
                                    new TrackerListPresenterInstalledFilter(trackersPresenter),
                                    TrackerListPresenterNameSelector2.INSTANCE))));
                    // Without a step counter the built-in app tracker is left out of the list
                    if (!DeviceSensorsManager.hasStepCounter(trackersPresenter.packageManager)) {
                        // Only the first TrackerItem whose tracker reports isLorriroApp() is
                        // removed.
                        Iterator it = container.iterator();
                        Object trackerListItem = null;
                        while (it.hasNext()) {
                            Object next = it.next();
                            TrackerListItem listItem = (TrackerListItem) next;
                            if (listItem instanceof TrackerListItem.TrackerItem
                                    && ((TrackerListItem.TrackerItem) listItem).tracker.isLorriroApp()) {
                                trackerListItem = next;
                                break;
                            }
                        }
                        // If nothing matched, remove receives null, which removes something only
                        // if the list holds a null entry.
                        container.remove(trackerListItem);
                    }
                    view.showTrackers(container);
                }
                return;
            }
            case 1 : {
                Throwable error = (Throwable) o;
                TrackerListPresenter.TrackersView view = this.presenter.view;
                if (view != null) {
                    // Type 1 shows the load error wrapped in ResponseException without logging it.
                    view.showError(new ResponseException(error));
                }
                return;
            }
            default :
        }

        // Any other type handles a failed pause: it logs the error, hides the progress indicator,
        // then shows the error.
        Throwable error = (Throwable) o;
        Logger.error(error, "Error pausing tracker");
        TrackerListPresenter.TrackersView trackersView = this.presenter.view;
        if (trackersView != null) {
            trackersView.setProgressVisible(false);
        }
        TrackerListPresenter.TrackersView trackersView2 = this.presenter.view;
        if (trackersView2 != null) {
            trackersView2.showError(new ResponseException(error));
        }
    }

    public TrackerListConsumer(TrackerListPresenter presenter, int callbackType) {
        this.callbackType = callbackType;
        this.presenter = presenter;
    }
}
