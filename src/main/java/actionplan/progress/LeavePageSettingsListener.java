/*
 * On confirming the leave-page dialog, reloads the owner's current action plan and records an
 * analytics event labelled with its id.
 */
package actionplan.progress;

import app.metrics.DialogUtil;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;

public class LeavePageSettingsListener implements DialogUtil.DialogCallback {

    public final ActionPlanProgressFragment owner;

    public LeavePageSettingsListener(final ActionPlanProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.loadActionPlan(owner.actionPlan);
        owner.trackEventWithLabel(EventCategory.ACTION_PLAN, EventAction.LEAVE_PAGE_SETTINGS, owner.actionPlan.getId());
    }
}
