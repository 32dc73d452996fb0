package actionplan.progress;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.allianz.wellness.R;
import com.lorriro.rest.model.lanmetix.Habit;

public class HabitCheckClickListener implements View.OnClickListener {

    public final HabitListAdapter.HabitCardViewHolder holder;

    public final Habit habit;

    public HabitCheckClickListener(HabitListAdapter.HabitCardViewHolder holder, Habit habit) {
        this.holder = holder;
        this.habit = habit;
    }

    @Override
    public void onClick(View v) {
        // An alpha of exactly 1 is what allows a check-off; a dimmed button ignores taps.
        boolean checkOffAllowed = ((ImageView) holder.binding.checkButton) != null
                && ((ImageView) holder.binding.checkButton).getAlpha() == 1f;

        if (holder.adapter.sectionMarker != null && holder.itemView.getTag() != null
                && checkOffAllowed) {
            int pos = holder.j();
            ((ActionPlanProgressFragment) holder.adapter.sectionMarker).scrollToHabit(pos);

            ((ImageView) holder.binding.checkButton).setImageDrawable(
                    holder.adapter.context.getResources().getDrawable(R.drawable.ic_tick_circle_green_full));
            ((ImageView) holder.binding.checkButton).setEnabled(false);
            ((ImageView) holder.binding.checkButton).setBackgroundDrawable(null);
            // The text is cleared and shown at the same time the scale animation below starts.
            holder.binding.checkOffText.setText("");
            holder.binding.checkOffText.setVisibility(View.VISIBLE);
            holder.binding.checkOffText.setEnabled(false);
            holder.binding.checkHint.setVisibility(View.GONE);

            holder.applyCompletedButtonStyle();

            Animation.AnimationListener animListener = new HabitAnimationListener(holder, habit);
            // X scales from 0 to 1 while Y stays at 1. The pivot sits 15% across and at the bottom
            // edge, so the view grows outward from near its left side.
            ScaleAnimation scaleAnim = new ScaleAnimation(0, 1f,
                    1f, 1f,
                    Animation.RELATIVE_TO_SELF,
                    0.15f,
                    Animation.RELATIVE_TO_SELF,
                    1f
            );
            // fillAfter keeps the full size once the 500 ms run ends. HabitAnimationListener gets
            // the animation's callbacks.
            scaleAnim.setFillAfter(true);
            scaleAnim.setDuration(500);
            scaleAnim.setAnimationListener(animListener);
            holder.binding.checkOffText.startAnimation(scaleAnim);
            holder.binding.checkedView.setVisibility(View.VISIBLE);
        }
    }
}
