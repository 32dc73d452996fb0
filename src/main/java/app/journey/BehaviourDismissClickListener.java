package app.journey;

import android.view.View;
import android.widget.TextView;

/**
 * Removes the explanation card from the list and saves that it was dismissed.
 */
public class BehaviourDismissClickListener implements View.OnClickListener {

    /**
     * The explanation holder whose row this listener removes.
     */
    public final BehaviourAdapter.ExplanationViewHolder holder;

    public BehaviourDismissClickListener(
            final BehaviourAdapter.ExplanationViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The button is disabled first, so repeated taps before the row leaves cannot remove a second
     * item.
     */
    @Override
    public void onClick(final View view) {
        // disable the dismiss now
        ((TextView) holder.binding.quaternary).setEnabled(false);

        // delete it properly from the adapter
        final int itemPosition = holder.j();
        // The list entry is removed before the adapter is notified, so the item count already
        // matches the change.
        holder.adapter.behaviours.remove(itemPosition);
        holder.adapter.j(itemPosition);

        // The adapter listener must be a JourneyPlanPresenter. It is null after release.
        JourneyPlanPresenter presenter = (JourneyPlanPresenter) holder.adapter.listener;
        presenter.addDisposable(presenter.repository.loadJourneyPlans()
                .k(presenter.uiScheduler)
                .c(presenter.workScheduler)
                .g(new JourneyPlanResultConsumer(presenter, 2), ErrorHandlers.ON_ERROR));
    }
}
