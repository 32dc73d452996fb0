/*
 * Handles taps on a habit card's two links. Type 0 logs an analytics event tagged with the plan id
 * and flips the description between full length and two ellipsized lines; any other type shows the
 * plan id as a message through the adapter's listener.
 */
package app.journey;

import android.text.TextUtils;
import android.view.View;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.journeyplansV2.JourneyPlanV2;


/**
 * Handles clicks on a journey plan card: type 0 toggles the description,
 * any other type shows the plan's proficiency.
 */
public final class JourneyPlanClickListener implements View.OnClickListener {

    public final int type;

    public final JourneyPlanAdapter.JourneyPlanViewHolder holder;

    public final JourneyPlanV2 journeyPlan;

    public JourneyPlanClickListener(
            final JourneyPlanAdapter.JourneyPlanViewHolder holder,
            final JourneyPlanV2 journeyPlan,
            final int type) {
        this.type = type;
        this.holder = holder;
        this.journeyPlan = journeyPlan;
    }

    @Override
    public final void onClick(final View view) {
        switch (type) {
            case 0: {
                String comment = holder.adapter.context.getResources().getString(R.string.show_description);

                // The label joins the event label and the plan id with a colon, so each plan's
                // taps are counted apart.
                String expandComment = EventLabel.ACTIONPLAN_FIND_OUT_WHY + ":" + journeyPlan.getId();
                holder.managerAnalytics.trackEvent(EventCategory.YOURPLAN, EventAction.CLICK, expandComment, null);

                // The link's own text is the only state: if it reads the show string the
                // description expands and the link switches to hide, otherwise it collapses to two
                // lines. For example, a first tap on the show text expands it and the next tap
                // restores two lines.
                if (holder.binding.findOutWhy.getText().equals(comment)) {
                    holder.binding.findOutWhy.setText(holder.adapter.context.getResources().getString(R.string.hide_description));
                    holder.binding.description.setMaxLines(Integer.MAX_VALUE);
                    holder.binding.description.setEllipsize(null);
                } else {
                    holder.binding.findOutWhy.setText(holder.adapter.context.getResources().getString(R.string.show_description));
                    holder.binding.description.setMaxLines(2);
                    holder.binding.description.setEllipsize(TextUtils.TruncateAt.END);
                }
                return;
            }
            default: {
                // The listener must be a JourneyListPresenter, or the cast below throws.
                JourneyPlanAdapter.Listener listener = holder.adapter.listener;
                String id = journeyPlan.getId();
                ((JourneyListPresenter) listener).view.showMessage(id);
                return;
            }
        }
    }
}
