/*
 * Opens the habit selection screen for the current assessment after logging an analytics click.
 * The holder supplies the analytics manager plus the adapter's context and journeyInfo, and the
 * assessment id travels to the new screen as the "assessmentId" extra.
 */
package app.journey;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.ui.assessments.HabitSelectionActivity;

/**
 * Tracks the click and opens the habit selection for the assessment.
 */
public class HabitSelectionClickListener implements View.OnClickListener {

    public final JourneyPlanAdapter.CoachMarkViewHolder holder;

    public HabitSelectionClickListener(
            final JourneyPlanAdapter.CoachMarkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        holder.managerAnalytics.trackEventLabel(EventCategory.YOURPLAN, EventAction.CLICK, EventLabel.ACTIONPLAN_HABIT_LIST);
        Context context = holder.adapter.context;
        // journeyInfo must already be set on the adapter, as it is read without a null check.
        String assessment = holder.adapter.journeyInfo.getAssessment();
        context.startActivity(new Intent(context, HabitSelectionActivity.class).putExtra("assessmentId", assessment));
    }
}
