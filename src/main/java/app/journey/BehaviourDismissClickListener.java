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
        ((TextView) holder.binding.dismiss).setEnabled(false);

        // delete it properly from the adapter
        final int itemPosition = holder.getAdapterPosition();
        // The list entry is removed before the adapter is notified, so the item count already
        // matches the change.
        holder.adapter.behaviours.remove(itemPosition);
        holder.adapter.notifyItemRemoved(itemPosition);

        // The adapter listener must be a JourneyPlanPresenter. It is null after release.
        JourneyPlanPresenter presenter = (JourneyPlanPresenter) holder.adapter.listener;
        presenter.addDisposable(presenter.repository.getJourneyPlans()
                .subscribeOn(presenter.ioScheduler)
                .observeOn(presenter.uiScheduler)
                .subscribe(new JourneyPlanResultConsumer(presenter, 2), ErrorConsumer.saveError));
    }
}
