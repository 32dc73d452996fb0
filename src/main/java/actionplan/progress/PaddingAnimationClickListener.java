/*
 * On a tap, scrolls to the card and animates the done button's right padding from its current
 * value to padding_xxlarge over 300 ms. AnimationUpdateListener applies each animated value to the
 * holder. When the animation ends, CheckOffAnimationListener completes the check-off.
 */
package actionplan.progress;

import android.animation.ValueAnimator;
import android.view.View;

import com.allianz.wellness.R;
import com.lorriro.rest.model.lanmetix.Habit;

import app.timeline2.AnimationUpdateListener;

public class PaddingAnimationClickListener implements View.OnClickListener {

    public final HabitCardAdapter.HabitViewHolder holder;
    public final Habit habit;

    public PaddingAnimationClickListener(HabitCardAdapter.HabitViewHolder holder, Habit habit) {
        this.holder = holder;
        this.habit = habit;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.sectionMarker != null && holder.itemView.getTag() != null) {
            int pos = holder.getAdapterPosition();
            ((ActionPlanProgressFragment) holder.adapter.sectionMarker).scrollToHabit(pos);

            // Both ends are in pixels, because getPaddingRight and getDimension both return
            // pixels. If the padding is 16 px and the dimension resolves to 48 px, the animated
            // values run from 16 to 48.
            ValueAnimator paddingAnimation = ValueAnimator.ofFloat(holder.binding.habitDoneButton.getPaddingRight(),
                    holder.adapter.context.getResources().getDimension(R.dimen.padding_xxlarge));
            paddingAnimation.addUpdateListener(new AnimationUpdateListener(holder));
            paddingAnimation.setDuration(300);
            // The end listener is attached before start so its callback cannot be missed. It
            // depends on the sectionMarker check made above.
            paddingAnimation.addListener(new CheckOffAnimationListener(holder, habit));
            paddingAnimation.start();
        }
    }
}
