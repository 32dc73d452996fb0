/*
 * Logs an analytics click and opens the assessment named by the adapter's journeyInfo again, using
 * the adapter's context. The intent comes from the assessments screen's own builder, given the
 * assessment id and true.
 */
package app.journey;

import android.content.Intent;
import android.view.View;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.ui.assessments.AssessmentsActivity;

/**
 * Tracks the click and opens the assessment again.
 */
public class RetakeAssessmentClickListener implements View.OnClickListener {

    public final JourneyPlanAdapter.CoachMarkViewHolder holder;

    public RetakeAssessmentClickListener(
            final JourneyPlanAdapter.CoachMarkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        holder.managerAnalytics.trackEventLabel(EventCategory.YOURPLAN, EventAction.CLICK, EventLabel.ACTIONPLAN_RETAKE_ASSESSMENT);
        // The holder's adapter must already have context and journeyInfo set, as both are read
        // without checks.
        Intent showHeatmapUser = AssessmentsActivity.Companion.newIntent(holder.adapter.context, holder.adapter.journeyInfo.getAssessment(), true);
        holder.adapter.context.startActivity(showHeatmapUser);
    }
}
