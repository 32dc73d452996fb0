/*
 * Swaps a completed habit for the first habit recommended in its progress record. The button is
 * swapped for a progress bar at once, and the adapter's plan supplies the HabitProgress for the
 * tagged habit. If that record lists recommended ids, the fragment's repository swaps in the first
 * one, and an unlock event is logged. Otherwise the button comes back with no request and no
 * event.
 */
package actionplan.progress;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;
import com.lorriro.rest.model.lanmetix.Habit;
import com.lorriro.rest.model.lanmetix.HabitProgress;

public class HabitUnlockClickListener implements View.OnClickListener {

    public final HabitCardAdapter.CompletedHabitViewHolder holder;

    public HabitUnlockClickListener(HabitCardAdapter.CompletedHabitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.sectionMarker != null && holder.itemView.getTag() != null) {
            int pos = holder.getAdapterPosition();
            ((ActionPlanProgressFragment) holder.adapter.sectionMarker).scrollToHabit(pos);

            ((Button) holder.binding.habitUnlockButton).setVisibility(View.GONE);
            ((ProgressBar) holder.binding.progressBar).setVisibility(View.VISIBLE);

            int itemHabitId = ((Habit) holder.itemView.getTag()).getId();
            HabitProgress itemHabitProgress = LanmeTixInfo.getHabitProgressFromId(holder.adapter.actionPlan, itemHabitId);

            // All three checks must pass, and only the first id is used. With recommendations [42,
            // 57], the habit is swapped for 42.
            if (itemHabitProgress != null && itemHabitProgress.getRecommendedHabitIds() != null && !itemHabitProgress.getRecommendedHabitIds().isEmpty()) {
                int recommendedId = itemHabitProgress.getRecommendedHabitIds().get(0);

                ActionPlanProgressFragment fragment = (ActionPlanProgressFragment) holder.adapter.sectionMarker;
                // doOnSubscribe runs DapResultConsumer when the subscription starts. doFinally
                // runs DapActionRunnable after success, error or disposal, so it runs on every
                // outcome. Success goes to SwapHabitRunnable and errors to DapSwapErrorConsumer,
                // and both get the old and new ids.
                fragment.getDisposable().add(fragment.actionPlanRepository.swapHabit(fragment.actionPlan.getId(), itemHabitId, recommendedId)
                        .subscribeOn(fragment.subscribeScheduler)
                        .observeOn(fragment.observeScheduler)
                        .doOnSubscribe(new DapResultConsumer(fragment, 0))
                        .doFinally(new DapActionRunnable(fragment, 1))
                        .subscribe(new SwapHabitRunnable(fragment, itemHabitId, recommendedId),
                                new DapSwapErrorConsumer(fragment, itemHabitId, recommendedId)));

                // analytics
                StringBuilder tbAction = new StringBuilder()
                        .append(EventLabel.HABIT_UNLOCK)
                        .append(":");
                // The label is the unlock label plus ":", completed by buildKey with the plan and
                // the replaced habit's id.
                String fullAction = ActionPlanKeys.buildKey(((ActionPlanProgressFragment) holder.adapter.sectionMarker).actionPlan, tbAction, ":", itemHabitId);
                ((ActionPlanProgressFragment) holder.adapter.sectionMarker).trackEventWithLabel(EventCategory.DAP, EventAction.CLICK, fullAction);
            } else {
                ((Button) holder.binding.habitUnlockButton).setVisibility(View.VISIBLE);
                ((ProgressBar) holder.binding.progressBar).setVisibility(View.GONE);
            }
        }
    }
}
