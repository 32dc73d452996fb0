/*
 * Presenter for the journey plan screen that owns a BehaviourAdapter and the UI and IO schedulers
 * used by request chains started from its cards and listeners. setup must run before the cards are
 * used, since it registers this presenter as the adapter's listener, which the checkbox and
 * dismiss handlers cast back to this type. release detaches and drops the adapter, so getAdapter
 * returns null afterwards.
 */
package app.journey;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;
import app.model.InfoStore;
import app.model.SessionManager;
import io.reactivex.Scheduler;
import app.storage.ConfigurationPreferences;

import com.lorriro.ui.views.recycler.LinearSmoothScrollerManager;

/**
 * Presenter to handle the JourneyPlan screen
 */
public class JourneyPlanPresenter extends BaseRecyclerPresenter
        implements BehaviourAdapter.Listener {

    public BehaviourAdapter adapter;

    public final Scheduler uiScheduler;
    public final Scheduler ioScheduler;

    public JourneyPlanPresenter(ConfigurationPreferences store,
                                InfoStore infoStore,
                                JourneyPlanRepository repository,
                                Scheduler uiScheduler,
                                Scheduler ioScheduler,
                                SessionManager sessionManager) {
        super(store, infoStore, repository);
        Logger.info("JourneyPlanPresenter()");

        this.uiScheduler = uiScheduler;
        this.ioScheduler = ioScheduler;

        this.adapter = new BehaviourAdapter();
    }

    @Override
    public void release() {
        super.release();
        // The listener is cleared before the adapter is dropped so the adapter no longer refers
        // back to this presenter.
        adapter.listener = null;
        adapter = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setup(final ViewGroup container, final RecyclerView recyclerView, final ListCallback listCallback) {
        this.recyclerView = recyclerView;
        this.listener = listCallback;
        // Cards and listeners find this presenter through this field.
        this.adapter.listener = this;

        if (recyclerView != null) {
            // Only the layout manager is set on the list here; the adapter is handed out through
            // getAdapter.
            final RecyclerView.LayoutManager layoutManager = new LinearSmoothScrollerManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
