/*
 * Dismisses the coach explanation card. It stores a true flag under the action plan id in the
 * holder's preferences, removes the card's entry from the adapter's item list and notifies the
 * adapter of the removal, and then logs a manual-dismiss event.
 */
package actionplan.progress;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;

public class CoachDismissClickListener implements View.OnClickListener {

    public final HabitCardAdapter.ExplanationViewHolder holder;

    public CoachDismissClickListener(HabitCardAdapter.ExplanationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The flag is stored before the position check, so it is saved even when the holder no
        // longer has a position.
        holder.preferences.putFlag(holder.adapter.actionPlan.getId(), true);

        int position = holder.getAdapterPosition();
        // NO_POSITION means the holder is not bound to any item. In that case nothing is removed
        // and no event is sent.
        if (position != RecyclerView.NO_POSITION) {
            // The size check stops remove from throwing if the list is shorter than the position.
            // notifyItemRemoved follows the removal so the adapter's count matches the list.
            if (holder.adapter.items != null && holder.adapter.items.size() > position) {
                holder.adapter.items.remove(position);
                holder.adapter.notifyItemRemoved(position);
            }

            String dismissLabel = EventLabel.COACH_DISMISS_MANUAL + ":" + holder.adapter.actionPlan.getId();
            holder.managerAnalytics.trackEvent(EventCategory.DAP, EventAction.CLICK
                    , dismissLabel, null);
        }
    }
}
