package app.dispatch;

import app.mvp.BasePresenter;
import app.timeline3.TimelineRepository;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.rest.model.timeline.sticky.Sticky;
import com.lorriro.rest.model.timeline.sticky.StickyTimelineElement;

import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

/**
 * The home screen's sticky card: loads the pinned cards and keeps the one shown. DispatchConsumer
 * shows the first card (or hides the card when there is none), opens its action's target or
 * dismisses it, and DispatchRunnable reloads after a dismissal.
 */
public class TimelinePresenter extends BasePresenter<TimelinePresenter.TimelineView> {

    public final TimelineRepository repository;
    public final ManagerAnalytics managerAnalytics;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** The card on screen; the click and dismiss handlers act on it. */
    public StickyTimelineElement currentStickyCard;

    public TimelinePresenter(TimelineRepository repository, ManagerAnalytics managerAnalytics) {
        this.repository = repository;
        this.managerAnalytics = managerAnalytics;
    }

    public void start(TimelineView view) {
        loadStickyCards(view);
    }

    /** Fetches the sticky cards and hands their list to the view through DispatchConsumer. */
    public void loadStickyCards(TimelineView view) {
        disposables.add(repository.getRestClientTimeline().api.getSticky()
                .map(Sticky::getResults)
                .subscribeOn(repository.getIoScheduler())
                .observeOn(repository.getUiScheduler())
                .subscribe(new DispatchConsumer(this, view, 3), error -> Timber.e(error, "Error loading the sticky card")));
    }

    @Override
    public void detach() {
        super.detach();
        disposables.clear();
    }

    public interface TimelineView {
        void showStickyCard(StickyTimelineElement element);

        void hideStickyCard();

        void onStickyTargetMissing();

        void openChallenge(String targetId);

        void openActionPlan(String targetId);

        void openAssessment(String targetId);

        void openAssessmentResults(String targetId);

        void openExternalLink(String link);
    }
}
