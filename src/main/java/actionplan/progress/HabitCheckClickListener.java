/*
 * Starts the visual check-off of a habit card. The undo icon becomes a full green tick and is
 * disabled, the done button is shown empty and disabled, and the done info text is hidden. The
 * done button then scales in sideways over 500 ms, and the end of that animation is handed to
 * HabitAnimationListener with the same holder and habit.
 */
package actionplan.progress;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.allianz.wellness.R;
import com.lorriro.rest.model.lanmetix.Habit;

public class HabitCheckClickListener implements View.OnClickListener {

    public final HabitCardAdapter.HabitViewHolder holder;

    public final Habit habit;

    public HabitCheckClickListener(HabitCardAdapter.HabitViewHolder holder, Habit habit) {
        this.holder = holder;
        this.habit = habit;
    }

    @Override
    public void onClick(View v) {
        // A check-off is allowed only while the undo button is fully opaque, so any dimmed alpha
        // makes the tap do nothing.
        boolean checkOffAllowed = ((ImageView) holder.binding.habitUndoButton) != null
                && ((ImageView) holder.binding.habitUndoButton).getAlpha() == 1f;

        if (holder.adapter.sectionMarker != null && holder.itemView.getTag() != null
                && checkOffAllowed) {
            int pos = holder.getAdapterPosition();
            ((ActionPlanProgressFragment) holder.adapter.sectionMarker).scrollToHabit(pos);

            ((ImageView) holder.binding.habitUndoButton).setImageDrawable(
                    holder.adapter.context.getResources().getDrawable(R.drawable.ic_tick_circle_green_full));
            ((ImageView) holder.binding.habitUndoButton).setEnabled(false);
            ((ImageView) holder.binding.habitUndoButton).setBackgroundDrawable(null);
            // The done button's text is cleared, so only its completed style is seen while it
            // scales in.
            holder.binding.habitDoneButton.setText("");
            holder.binding.habitDoneButton.setVisibility(View.VISIBLE);
            holder.binding.habitDoneButton.setEnabled(false);
            holder.binding.habitDoneInfoText.setVisibility(View.GONE);

            holder.applyCompletedButtonStyle();

            Animation.AnimationListener animListener = new HabitAnimationListener(holder, habit);
            // X scales from 0 to 1 while Y stays at 1. The pivot is 15% across the view's width
            // and at its bottom edge, so the button widens from near its left side.
            ScaleAnimation scaleAnim = new ScaleAnimation(0, 1f,
                    1f, 1f,
                    Animation.RELATIVE_TO_SELF,
                    0.15f,
                    Animation.RELATIVE_TO_SELF,
                    1f
            );
            // fillAfter keeps the full-width end state once the animation finishes, instead of the
            // view snapping back.
            scaleAnim.setFillAfter(true);
            scaleAnim.setDuration(500);
            scaleAnim.setAnimationListener(animListener);
            holder.binding.habitDoneButton.startAnimation(scaleAnim);
            holder.binding.habitDoneInfoContainer.setVisibility(View.VISIBLE);
        }
    }
}
