package app.journey;

import app.metrics.DebouncedClickListener;

/**
 * Click listener for the coach mark link.
 */
public class CoachMarkLinkSpan extends DebouncedClickListener {

    /**
     * Only stores the holder. Click handling comes from the DebouncedClickListener base.
     */
    public final JourneyPlanAdapter.CoachMarkViewHolder holder;

    public CoachMarkLinkSpan(
            final JourneyPlanAdapter.CoachMarkViewHolder holder) {
        this.holder = holder;
    }
}
