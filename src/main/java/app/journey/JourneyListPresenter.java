package app.journey;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiErrorRecoveryFunction;

import app.model.InfoStore;
import app.model.SessionManager;
import app.storage.ConfigurationPreferences;

import com.lorriro.ui.views.recycler.LinearSmoothScrollerManager;

import io.reactivex.Scheduler;

/**
 * Loads journey info and then habit journey plans, with JourneyHandler handling each step's
 * result.
 */
public class JourneyListPresenter extends BaseRecyclerPresenter
        implements JourneyPlanAdapter.Listener {
    /**
     * This is true while a journey info request is outstanding. JourneyHandler clears it when the
     * response arrives.
     */
    public boolean loading = false;
    /**
     * When the current journey info request finishes, JourneyHandler clears this and calls
     * loadJourneyInfo again.
     */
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

        adapter = new JourneyPlanAdapter();
        adapter.listener = this;
    }

    @Override
    public void release() {
        super.release();
        // After release, getAdapter returns null.
        adapter = null;
    }

    @Override
    public void setup(final ViewGroup group, final RecyclerView recyclerView, final ListCallback listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;

        // A null recyclerView is accepted, and then no layout manager is set.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearSmoothScrollerManager(recyclerView.getContext()));
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * The loading flag is set before subscribing, so it reads true until JourneyHandler kind 0 or
     * 1 runs.
     */
    public void loadJourneyInfo() {
        loading = true;
        setLoading(true);
        addDisposable(repository.restClient.api.getJourney()
                .onErrorResumeNext(new ApiErrorRecoveryFunction(repository.restClient, 6))
                .subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .subscribe(new JourneyHandler(this, 0),
                        new JourneyHandler(this, 1)));
    }
}
