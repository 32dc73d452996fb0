/*
 * Toggles a habit card's description between expanded and collapsed and logs which way it went.
 * The visibility of expandedButtonsContainer holds the state, and GONE means collapsed. When
 * collapsed, a tap lets the text use unlimited lines, changes the link to "show less", shows the
 * missed-day row only if the habit was not started today, and reveals the buttons. When expanded,
 * holder.showTapToLearn handles the collapse.
 */
package actionplan.progress;

import android.view.View;
import android.widget.LinearLayout;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;
import com.lorriro.rest.model.lanmetix.Habit;

public class DescriptionToggleClickListener implements View.OnClickListener {

    public final HabitCardAdapter.HabitViewHolder holder;

    public final Habit habit;

    public DescriptionToggleClickListener(HabitCardAdapter.HabitViewHolder holder, Habit habit) {
        this.holder = holder;
        this.habit = habit;
    }

    @Override
    public void onClick(View v) {
        // Scrolling needs the fragment. Unlike the other card listeners, however, the toggle
        // itself runs even without a section marker or an item tag.
        if (holder.adapter.sectionMarker != null) {
            int pos = holder.getAdapterPosition();
            ((ActionPlanProgressFragment) holder.adapter.sectionMarker).scrollToHabit(pos);
        }

        String label;
        if (((LinearLayout) holder.binding.expandedButtonsContainer).getVisibility() == View.GONE) {
            label = EventLabel.DESCRIPTION_EXPAND.toString();

            holder.binding.habitDescription.setMaxLines(Integer.MAX_VALUE);
            holder.binding.habitDescriptionShowMore.setText(R.string.show_less);

            // The missed-day row is updated only when the item view has a tag. The Habit from the
            // tag, not the habit field, is the one checked against the plan.
            if (holder.itemView.getTag() != null) {
                Habit itemHabit = (Habit) holder.itemView.getTag();
                if (LanmeTixInfo.isHabitStartedToday(holder.adapter.actionPlan, itemHabit)) {
                    ((LinearLayout) holder.binding.habitMissedDayContainer).setVisibility(View.GONE);
                } else {
                    ((LinearLayout) holder.binding.habitMissedDayContainer).setVisibility(View.VISIBLE);
                }
            }
            ((LinearLayout) holder.binding.expandedButtonsContainer).setVisibility(View.VISIBLE);
        } else {
            label = EventLabel.DESCRIPTION_COLLAPSE.toString();
            holder.showTapToLearn();
        }

        // The label is the expand or collapse label, then ":", the plan id, ":" and the habit id.
        // For plan "a" and habit 12 that is the expand label followed by ":a:12".
        holder.managerAnalytics.trackEvent(
                EventCategory.DAP,
                EventAction.CLICK,
                label + ":"
                        + holder.adapter.actionPlan.getId() + ":"
                        + habit.getId(),
                null
        );
    }
}
