/*
 * A Runnable that carries one deferred UI action, chosen by which constructor built it. The
 * fragment constructor sets kind 0 and jumps the assessments pager to a stored page. The activity
 * constructor sets kind 1 and finishes the activity that was started with the stored request code.
 * target and position are read according to that kind.
 */
package app.assessments.callbacks;

import android.app.Activity;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;
import com.allianz.wellness.databinding.FragmentAssessmentsBinding;

import com.lorriro.ui.assessments.AssessmentsFragment;

public final class DeferredActionRunnable implements Runnable {
    // 0 moves the assessments pager to a page, 1 finishes an activity started for a result
    public final int kind;
    public final Object target;
    public final int position;

    public DeferredActionRunnable(AssessmentsFragment assessmentsFragment, int currentPosition) {
        this.kind = 0;
        this.target = assessmentsFragment;
        this.position = currentPosition;
    }

    public DeferredActionRunnable(Activity activity, int requestCode) {
        this.kind = 1;
        this.target = activity;
        this.position = requestCode;
    }

    @Override
    public final void run() {
        // Case 0 leaves the switch into the pager code below, and the default, which kind 1
        // reaches, finishes the activity.
        switch (this.kind) {
            default: {
                Activity activity = (Activity)this.target;
                int requestCode = this.position;
                Intrinsics.checkNotNullParameter(activity, "$this_showSnackbarAndFinish");
                activity.finishActivity(requestCode);
                return;
            }
            case 0: 
        }
        AssessmentsFragment assessmentsFragment = (AssessmentsFragment)this.target;
        int currentPosition = this.position;
        Intrinsics.checkNotNullParameter(assessmentsFragment, "this$0");
        FragmentAssessmentsBinding featureFlagItemBinding = assessmentsFragment.binding;
        // The binding is checked, so running this after the fragment's binding is cleared throws
        // instead of moving the pager.
        Intrinsics.checkNotNull(featureFlagItemBinding);
        // false jumps straight to the page with no scroll animation.
        featureFlagItemBinding.viewPager.setCurrentItem(currentPosition, false);
    }
}
