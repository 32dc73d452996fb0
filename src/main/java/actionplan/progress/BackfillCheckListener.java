/*
 * Handles a tick or untick on one day's checkbox in the backfill dialog. It keeps the checkbox tag
 * in step with the checked state and sends a DAP click analytics event for the change.
 */
package actionplan.progress;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;

import org.threeten.bp.LocalDate;


public final class BackfillCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BackfillHabitDialog owner;
    public final CheckBox checkBox;
    public final LocalDate date;

    public BackfillCheckListener(final BackfillHabitDialog owner, final CheckBox checkBox, final LocalDate date) {
        this.owner = owner;
        this.checkBox = checkBox;
        this.date = date;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        String label;

        if (isChecked) {
            label = EventLabel.BACKFILL_CHECK.toString();
            // While a box is checked its tag holds the day it stands for, and unchecking clears it
            // to null, so the tag alone shows whether that day is selected.
            checkBox.setTag(date);
        } else {
            label = EventLabel.BACKFILL_UNCHECK.toString();
            checkBox.setTag(null);
        }

        // The event is sent only once the owner has loaded both the plan and the habit. The label
        // reads "<check or uncheck label>:<plan id>:<habit id>".
        if (owner.actionPlan != null && owner.habit != null) {
            String eventLabel = new StringBuilder(label).append(":")
                    .append(owner.actionPlan.getId()).append(":").append(owner.habit.getId()).toString();
            owner.trackEvent(EventCategory.DAP, EventAction.CLICK, eventLabel);
        }
    }
}
