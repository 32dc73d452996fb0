/*
 * Feeds the timeline view from reactive streams, with the reaction fixed by the type given at
 * construction. Type 0 ignores its payload and hides the loading state. Type 1 shows a message
 * carrying a Competition's id. Type 2 logs a list and shows it as entries. Any other type logs a
 * Throwable as a warning and falls back to the empty state.
 */
package app.timeline;

import com.lorriro.rest.model.challenges.Competition;

import java.util.List;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ViewActionConsumer implements Consumer {

    public final int type;

    public final TimelinePresenter.TimelineView view;

    public ViewActionConsumer(TimelinePresenter.TimelineView timelineView, int i) {
        this.type = i;
        this.view = timelineView;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                TimelinePresenter.TimelineView timelineView = this.view;
                timelineView.hideLoading();
                return;
            case 1:
                TimelinePresenter.TimelineView timelineView2 = this.view;
                // The payload has to be a Competition here; any other object throws
                // ClassCastException.
                Competition competition = (Competition) obj;
                timelineView2.showMessage(competition.getId());
                return;
            case 2:
                TimelinePresenter.TimelineView timelineView3 = this.view;
                List list = (List) obj;
                Timber.d(list.toString());
                timelineView3.showEntries(list);
                return;
            default:
                TimelinePresenter.TimelineView timelineView4 = this.view;
                Throwable th = (Throwable) obj;
                // A failure shows no error text; the view only switches to its empty state.
                Timber.w(th);
                timelineView4.showEmptyState();
                return;
        }
    }
}
