/*
 * Presents action plans in a two-column grid with divider lines, building on the base recycler
 * presenter's store, listener and loading state. setup wires the layout manager and decoration
 * onto the RecyclerView. detachView takes the decoration off again, and release drops the held
 * view and decoration. DynamicPlansConsumer fills the adapter's list and consumes pendingPlanId
 * when plans arrive.
 */
package app.journey;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriro.rest.model.lanmetix.ActionPlan;

import lanmetix.ActionPlanComparator;
import app.cards.decor.DividerDecoration;
import app.diff.ActionPlanAdapter;
import app.model.InfoStore;
import app.storage.ConfigurationPreferences;

import io.reactivex.Scheduler;

import java.util.Comparator;

public class ActionPlanPresenter extends BaseRecyclerPresenter {
    public static final Comparator<ActionPlan> COMPARATOR = ActionPlanComparator.defaultOrder;
    public ActionPlanAdapter adapter = new ActionPlanAdapter();
    public DividerDecoration decoration;
    public final Scheduler observeScheduler;
    /**
     * Holds the view that received the decoration so detachView can remove that same instance;
     * release clears it, after which detaching removes nothing.
     */
    public RecyclerView recyclerView2;
    public final Scheduler subscribeScheduler;
    /** A plan to open once the list is loaded (null: none). */
    public String pendingPlanId;

    /**
     * The first scheduler is kept for observing results and the second for subscribing.
     */
    public ActionPlanPresenter(ConfigurationPreferences configurationPreferences, InfoStore infoStore, JourneyPlanRepository journeyPlanRepository, Scheduler scheduler, Scheduler scheduler2) {
        super(configurationPreferences, infoStore, journeyPlanRepository);
        this.observeScheduler = scheduler;
        this.subscribeScheduler = scheduler2;
    }

    @Override
    public void detachView() {
        super.detachView();
        RecyclerView recyclerView = this.recyclerView2;
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(this.decoration);
        }
    }

    @Override
    public void release() {
        super.release();
        this.recyclerView2 = null;
        this.decoration = null;
    }

    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void setup(ViewGroup viewGroup, RecyclerView recyclerView, BaseRecyclerPresenter.ListCallback listCallback) {
        // Sets the base fields directly instead of calling super.setup. A null RecyclerView stores
        // only these two fields and adds no layout or decoration.
        this.recyclerView = recyclerView;
        this.listener = listCallback;
        if (recyclerView != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
            // Span sizes come from the adapter's view types, so full-width rows and half-width
            // cells can share the grid.
            gridLayoutManager.setSpanSizeLookup(new PlanSpanSizeLookup(this));
            DividerDecoration dividerDecoration = new DividerDecoration(recyclerView.getContext());
            this.decoration = dividerDecoration;
            recyclerView.addItemDecoration(dividerDecoration);
            recyclerView.setLayoutManager(gridLayoutManager);
            this.recyclerView2 = recyclerView;
        }
    }
}
