/*
 * Runs a confirmed dialog action for one tracker in the tracker list, reaching the list's
 * presenter through the fragment. Type 1 connects the tracker or, when it needs an update, opens
 * its repair dialog; type 0 and every other type refresh the tracker by its id.
 */
package app.tracker;

import com.lorriro.feature.tracker.list.TrackerListPresenter;

import app.metrics.DialogUtil;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.feature.tracker.list.TrackerListFragment;
import com.lorriro.rest.model.trackers.Tracker;
import com.lorriro.rest.model.trackers.TrackersInfo;

import java.util.Objects;

public final class TrackerActionRunnable implements DialogUtil.DialogCallback {
    public final int actionType;
    public final TrackerListFragment fragment;
    public final Tracker tracker;

    @Override
    public final void onConfirm() {
        switch (this.actionType) {
            case 0 : {
                TrackerListFragment listFragment = this.fragment;
                Tracker selectedTracker = this.tracker;
                listFragment.getPresenter().refreshTracker(selectedTracker.getId());
                return;
            }
            case 1 : {
                TrackerListFragment listFragment = this.fragment;
                Tracker selectedTracker = this.tracker;
                TrackerListPresenter presenter = listFragment.getPresenter();
                String syncStatus = selectedTracker.getSyncStatus();
                String syncRepairMessage = selectedTracker.getSyncRepairMessage();
                String syncRepairLink = selectedTracker.getSyncRepairLink();
                // A tracker that needs an update is sent to its repair page instead of being connected again
                if (Objects.equals(TrackersInfo.SyncStatus.UPDATE.getValue(), syncStatus) && syncRepairLink != null
                        && syncRepairMessage != null) {
                    // The repair link is logged as a global page view before the dialog, even when
                    // the view is gone and no dialog opens.
                    presenter.managerAnalytics.trackEvent(EventCategory.GLOBAL, EventAction.PAGEVIEW, syncRepairLink, null);
                    TrackerListPresenter.TrackersView view = presenter.view;
                    if (view != null) {
                        view.showPairingDialog(selectedTracker, syncRepairMessage, syncRepairLink);
                    }
                } else {
                    presenter.connectTracker(selectedTracker);
                }

                return;
            }
            default :
        }

        // Types other than 0 and 1 refresh just as type 0 does.
        TrackerListFragment listFragment = this.fragment;
        Tracker selectedTracker = this.tracker;
        listFragment.getPresenter().refreshTracker(selectedTracker.getId());
    }

    public TrackerActionRunnable(TrackerListFragment fragment, Tracker tracker, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.tracker = tracker;
    }
}
