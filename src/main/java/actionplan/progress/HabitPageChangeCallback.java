package actionplan.progress;

import androidx.viewpager2.widget.ViewPager2;

import com.lorriro.ui.lanmetix.daps.DapChangeHabitActivity;
import com.lorriro.ui.views.ArrowsPagerStrip;

/**
 * A callback that reacts to the selection of a habit in the {@linkplain ViewPager2 ViewPager2}.
 */
public class HabitPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final DapChangeHabitActivity activity;

    public HabitPageChangeCallback(DapChangeHabitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only the first and last pages disable an arrow; each end page enables the other arrow
        // when there is more than one habit. With a single habit, position 0 takes the first
        // branch, so both arrows are disabled.
        if (position == 0) {
            ((ArrowsPagerStrip) activity.binding.pagerStrip).setLeftEnabled(false);
            ((ArrowsPagerStrip) activity.binding.pagerStrip).setRightEnabled(activity.habitIds.size() > 1);
        } else if (position == activity.habitIds.size() - 1) {
            ((ArrowsPagerStrip) activity.binding.pagerStrip).setRightEnabled(false);
            ((ArrowsPagerStrip) activity.binding.pagerStrip).setLeftEnabled(true);
        } else {
            ((ArrowsPagerStrip) activity.binding.pagerStrip).setLeftEnabled(true);
            ((ArrowsPagerStrip) activity.binding.pagerStrip).setRightEnabled(true);
        }
        // Runs after the arrows are updated, on every selection including the first page.
        activity.selectHabit(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
