/*
 * Leaves the forbidden-plan screen on click: it opens the main activity's plans intent and then
 * finishes this activity, so going back does not return here.
 */
package app.journey;

import android.app.Activity;
import android.view.View;

import com.lorriro.feature.main.MainActivity;
import com.lorriro.ui.plans.ForbiddenPlanActivity;

public class ForbiddenPlanClickListener implements View.OnClickListener {
    public final ForbiddenPlanActivity activity;

    public ForbiddenPlanClickListener(ForbiddenPlanActivity forbiddenPlanActivity) {
        this.activity = forbiddenPlanActivity;
    }

    @Override
    public void onClick(View v) {
        Activity activity = this.activity;
        activity.startActivity(MainActivity.createPlansIntent(activity, null));
        this.activity.finish();
    }
}
