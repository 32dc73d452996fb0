package actionplan.progress;

import android.text.TextUtils;
import android.view.View;

public class FirstCheckCloseListener implements View.OnClickListener {

    public final HabitListAdapter.FirstCheckViewHolder holder;

    public FirstCheckCloseListener(HabitListAdapter.FirstCheckViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The activity is finished only when the row tag is a non-empty String. The cast expects a
        // String tag, so a tag of any other type throws ClassCastException.
        if (holder.adapter.sectionMarker != null && holder.itemView.getTag() != null && !TextUtils.isEmpty((String) holder.itemView.getTag())) {
            ActionPlanProgressFragment frag = (ActionPlanProgressFragment) holder.adapter.sectionMarker;

            if (frag.c5() != null) {
                frag.c5().finish();
            }
        }
    }
}
