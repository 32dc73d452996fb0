/*
 * Handles the three signals of the dynamic action plan load for an ActionPlanPresenter, with the
 * constructor's type choosing which one. Type 0 marks the list as loading, type 1 takes the loaded
 * plan list, and any other type takes the failure. On success the list is saved to the info store,
 * a waiting pendingPlanId is answered to the view, and the adapter is updated through a computed
 * diff. On failure the error goes to the list callback.
 */
package app.journey;

import android.text.TextUtils;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.lanmetix.ActionPlan;

import app.diff.ActionPlanAdapter;
import app.diff.ListDiffCallback;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class DynamicPlansConsumer implements Consumer {
    public final int type;
    public final ActionPlanPresenter presenter;

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0: {
                BaseRecyclerPresenter basePresenter = this.presenter;
                basePresenter.setLoading(true);
                return;
            }
            case 1: {
                ActionPlanPresenter actionPlanPresenter = this.presenter;
                List list = (List) obj;
                Objects.requireNonNull(actionPlanPresenter);
                Logger.log("Successfully retrieved dynamic action plans");
                actionPlanPresenter.store.lanmeTixInfo.setDynamicLanmeTix(list);
                String planId = actionPlanPresenter.pendingPlanId;
                // The pending id is cleared before it is checked, so each request is answered by
                // one load only.
                actionPlanPresenter.pendingPlanId = null;
                if (planId != null) {
                    JourneyView view = actionPlanPresenter.view;
                    // Tells the view whether the pending plan is among the retrieved plans.
                    boolean found = false;
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (TextUtils.equals(((ActionPlan) iterator.next()).getId(), planId)) {
                            found = true;
                            break;
                        }
                    }
                    view.setFocusSelected(planId, found);
                }
                // An empty result shows the empty view and leaves the adapter's list untouched.
                if (list.size() != 0) {
                    actionPlanPresenter.setLoading(false);
                    // The diff runs from the adapter's current plans to the new list with move
                    // detection on. It must be computed before the adapter's list is replaced.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                            new ListDiffCallback(actionPlanPresenter.adapter.lanmeTix, list, 0), true);
                    // Whether the adapter held no plans is captured before the swap. onEmpty fires
                    // only in that case, for example on the first load that returns plans.
                    boolean empty = actionPlanPresenter.adapter.lanmeTix.isEmpty();
                    ActionPlanAdapter adapter = actionPlanPresenter.adapter;
                    adapter.lanmeTix = list;
                    diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
                    if (empty) {
                        BaseRecyclerPresenter.ListCallback listener = actionPlanPresenter.listener;
                        if (listener != null) {
                            listener.onEmpty();
                        }
                    }
                } else {
                    actionPlanPresenter.view.showEmpty();
                }
                return;
            }
            default: {
                BaseRecyclerPresenter basePresenter = this.presenter;
                Throwable throwable = (Throwable) obj;
                Objects.requireNonNull(basePresenter);
                Logger.error(throwable, "Failed to retrieve dynamic action plans");
                // The throwable is wrapped in a ResponseException before it reaches the listener;
                // with no listener set, only the log records it.
                ResponseException exception = new ResponseException(throwable);
                BaseRecyclerPresenter.ListCallback listener = basePresenter.listener;
                if (listener != null) {
                    listener.onError(exception);
                }
                return;
            }
        }
    }

    public DynamicPlansConsumer(ActionPlanPresenter actionPlanPresenter, int i) {
        this.type = i;
        this.presenter = actionPlanPresenter;
    }
}
