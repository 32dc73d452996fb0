/*
 * Loads the journey, then the user's habit plans, into a RecyclerView adapter and reports loading,
 * empty and error states through the listener. The loading and reloadRequested flags are shared
 * with JourneyHandler, so calls made while a request is in flight collapse into a single follow-up
 * load. The listener is assigned in setup, so setup should run before loadJourneyInfo, or loading
 * changes go nowhere.
 */
package app.journey;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiErrorRecoveryFunction;

import app.model.InfoStore;
import app.model.SessionManager;
import app.storage.ConfigurationPreferences;

import com.lorriro.ui.views.recycler.LinearSmoothScrollerManager;

import io.reactivex.Scheduler;

public class JourneyListPresenter extends BaseRecyclerPresenter
        implements JourneyPlanAdapter.Listener {
    /**
     * True while a journey request is unanswered. reloadRequested records any load call made in
     * that time, so at most one extra load follows.
     */
    public boolean loading = false;
    public boolean reloadRequested = false;

    public JourneyPlanAdapter adapter;
    public final Scheduler observeScheduler;
    public final Scheduler subscribeScheduler;

    public JourneyListPresenter(
            final ConfigurationPreferences navigator,
            final InfoStore store,
            final JourneyPlanRepository repository,
            final Scheduler observeScheduler,
            final Scheduler subscribeScheduler,
            final SessionManager sessionManager) {
        super(navigator, store, repository);
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;

        // The adapter reports back to this presenter through its listener. release nulls the
        // adapter, so no plans should be shown after release.
        adapter = new JourneyPlanAdapter();
        adapter.listener = this;
    }

    @Override
    public void release() {
        super.release();
        adapter = null;
    }

    @Override
    public void setup(final ViewGroup group, final RecyclerView recyclerView, final ListCallback listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;

        if (recyclerView != null) {
            // The layout manager is only set when a view is given; a null listener simply silences
            // loading and error reports.
            recyclerView.setLayoutManager(new LinearSmoothScrollerManager(recyclerView.getContext()));
        }
    }

    /**
     * Shows the user's habit plans under the journey: a coach mark heads them until it has been
     * shown (or always when the journey regenerates), the list is diffed into the adapter, and the
     * view shows the plans or, without any, its empty state.
     */
    public void showHabitPlans(com.lorriro.rest.model.lanmetix.JourneyV2Info info, java.util.List<com.lorriro.rest.model.journeyplansV2.JourneyPlanV2> plans) {
        logging.Logger.info("Successfully retrieved habit journey plans");
        // An empty result leaves the adapter's old items in place; the loading indicator is
        // cleared by the doFinally in JourneyHandler's habits chain.
        if (plans.isEmpty()) {
            ((JourneyView) view).showEmpty();
            return;
        }
        setLoading(false);
        // The coach mark is a pseudo-plan placed at index 0. This changes the caller's list, so
        // plans must be mutable.
        String coachmark = info.getRegenerate() ? "regenerate" : "coachmark";
        if (!navigator.getFlag("coachmark") || info.getRegenerate()) {
            plans.add(0, new com.lorriro.rest.model.journeyplansV2.JourneyPlanV2(coachmark, "", ""));
        }
        // The diff must be taken against the old list before adapter.journeyPlans is replaced
        // below.
        androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(
                new app.diff.ListDiffCallback(adapter.journeyPlans, plans, 2), true);
        // Measured before the swap: true only when the adapter had no items, so onEmpty fires on
        // the first non-empty fill.
        boolean firstAdded = adapter.getItemCount() == 0;
        adapter.journeyPlans = plans;
        adapter.journeyInfo = info;
        // Updates are dispatched after the new list is assigned, so the adapter reports the new
        // items when it is notified.
        diffResult.dispatchUpdatesTo(new androidx.recyclerview.widget.AdapterListUpdateCallback(adapter));
        if (firstAdded && listener != null) {
            listener.onEmpty();
        }
        ((JourneyView) view).showItem(com.allianz.wellness.R.string.your_action_plan, null);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void detachView() {
        super.detachView();
        // The pending journey request was disposed and will not answer.
        loading = false;
        // Without this reset, loading would stay true after reattaching, and each later
        // loadJourneyInfo would only set reloadRequested and never fetch.
        reloadRequested = false;
    }

    public void loadJourneyInfo() {
        // Example: two calls arrive while a request is pending. Both only set reloadRequested, and
        // JourneyHandler then runs one more load.
        if (loading) {
            reloadRequested = true;
            return;
        }
        loading = true;
        setLoading(true);
        addDisposable(repository.restClient.api.getJourney()
                .onErrorResumeNext(new ApiErrorRecoveryFunction(repository.restClient, 6))
                .subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .subscribe(new JourneyHandler(this, 0),
                        new JourneyHandler(this, 1)));
    }
}
