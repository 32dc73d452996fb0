/*
 * Finishes the hosting activity when the close control on the first-check badge card is tapped.
 * This happens only when a section marker is set, the item view's tag is a non-empty String, and
 * the fragment still has an activity.
 */
package actionplan.progress;

import android.text.TextUtils;
import android.view.View;

public class FirstCheckCloseListener implements View.OnClickListener {

    public final HabitCardAdapter.CampaignBadgeViewHolder holder;

    public FirstCheckCloseListener(HabitCardAdapter.CampaignBadgeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to String, so the badge holder is expected to tag its view with a
        // String. An empty string blocks the close just as a null tag does.
        if (holder.adapter.sectionMarker != null && holder.itemView.getTag() != null && !TextUtils.isEmpty((String) holder.itemView.getTag())) {
            ActionPlanProgressFragment frag = (ActionPlanProgressFragment) holder.adapter.sectionMarker;

            if (frag.getActivity() != null) {
                frag.getActivity().finish();
            }
        }
    }
}
