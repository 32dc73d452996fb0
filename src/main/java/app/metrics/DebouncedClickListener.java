package app.metrics;

import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;

import app.journey.CoachMarkLinkSpan;

/**
 * Only subclasses that are CoachMarkLinkSpan work here, since onClick casts this to that type.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Clicks within one second of the last accepted click are dropped. elapsedRealtime keeps
        // wall-clock changes from affecting this.
        if ((now - lastClickTime) > DateUtils.SECOND_IN_MILLIS) {
            lastClickTime = now;
            // Removes the clicked item from the holder's adapter
            CoachMarkLinkSpan listener = (CoachMarkLinkSpan) this;
            int position = listener.holder.getAdapterPosition();
            listener.holder.adapter.journeyPlans.remove(position);
            listener.holder.adapter.notifyItemRemoved(position);
        }
    }
}
