/*
 * Runs on completion of the habit list streams. Kind 0 hides the activity's progress indicator.
 * Any other kind logs that the list was sent and opens the main screen's plans view.
 */
package app.assessments.callbacks;

import android.app.Activity;

import com.lorriro.feature.main.MainActivity;
import com.lorriro.ui.assessments.HabitSelectionActivity;

import java.util.Objects;

import io.reactivex.functions.Action;

import logging.Logger;

public final class HabitListRunnable
implements Action {
    public final int kind;
    public final HabitSelectionActivity activity;

    public HabitListRunnable(HabitSelectionActivity habitSelectionActivity, int kind) {
        this.kind = kind;
        this.activity = habitSelectionActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                Activity habitSelectionActivity = this.activity;
                int requestCode = HabitSelectionActivity.REQUEST_CODE;
                Objects.requireNonNull(habitSelectionActivity);
                Logger.log("Successfully sent habit list");
                // The intent is built from the application context, with null as its second
                // argument, and the habit screen is not finished here.
                habitSelectionActivity.startActivity(MainActivity.createPlansIntent(habitSelectionActivity.getApplicationContext(), null));
                return;
            }
            case 0: 
        }
        this.activity.hideProgress();
    }
}
