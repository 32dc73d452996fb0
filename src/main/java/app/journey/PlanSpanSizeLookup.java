/*
 * Tells the presenter's two-column grid how wide each item is, based on the adapter's view type.
 * Type 0 takes one column, so two sit side by side, and type 1 spans both.
 */
package app.journey;

import androidx.recyclerview.widget.GridLayoutManager;

public class PlanSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ActionPlanPresenter presenter;

    public PlanSpanSizeLookup(ActionPlanPresenter actionPlanPresenter) {
        this.presenter = actionPlanPresenter;
    }

    @Override
    public int getSpanSize(int position) {
        int i;
        int itemViewType = this.presenter.adapter.getItemViewType(position);
        if (itemViewType == 0) {
            i = 1;
        } else if (itemViewType == 1) {
            i = 2;
        } else {
            return -1;
        }
        return i;
    }
}
