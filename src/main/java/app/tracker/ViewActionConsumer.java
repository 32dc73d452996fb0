/*
 * Passes stream events straight to the tracker list view held in the view field: type 1 opens the
 * about-trackers screen and ignores its argument, while type 0 and every other type show the
 * received Throwable wrapped in ResponseException.
 */
package app.tracker;

import com.lorriro.feature.tracker.list.TrackerListPresenter;

import com.lorriro.rest.ResponseException;

import io.reactivex.functions.Consumer;

public final class ViewActionConsumer implements Consumer {
    public final int callbackType;
    public final TrackerListPresenter.TrackersView view;

    @Override
    public final void accept(Object o) {
        switch (this.callbackType) {
            case 0 : {
                TrackerListPresenter.TrackersView trackersView = this.view;
                Throwable error = (Throwable) o;
                // This view is held directly and not null-checked, unlike the presenter-held view
                // in the other consumers; the argument must be a Throwable.
                trackersView.showError(new ResponseException(error));
                return;
            }
            case 1 : {
                TrackerListPresenter.TrackersView trackersView = this.view;
                trackersView.openAboutTrackers();
                return;
            }
            default :
        }

        TrackerListPresenter.TrackersView trackersView = this.view;
        Throwable error = (Throwable) o;
        trackersView.showError(new ResponseException(error));
    }

    public ViewActionConsumer(TrackerListPresenter.TrackersView view, int callbackType) {
        this.callbackType = callbackType;
        this.view = view;
    }
}
