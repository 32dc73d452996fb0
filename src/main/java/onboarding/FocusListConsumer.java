/*
 * Serves as both RxJava callbacks for loading the focus list of an OnboardingFocusFragment; mode
 * picks the role. Mode 0 takes the loaded list, builds the adapter with the current selection,
 * sets up the RecyclerView and resumes the postponed enter transition. Any other mode takes the
 * error, flags the activity's load as failed and may show an error dialog.
 */
package onboarding;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allianz.wellness.R;
import com.lorriro.rest.model.onboarding.Focus;
import com.lorriro.ui.onboarding.OnboardingActivity;

import java.util.List;

import app.metrics.DialogUtil;
import app.onboarding2.OnboardingCancelAction;

public final class FocusListConsumer implements io.reactivex.functions.Consumer {
    /**
     * 0 means the success handler; any other value means the error handler.
     */
    public final int mode;
    public final OnboardingFocusFragment owner;

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0: {
                OnboardingFocusFragment f = this.owner;
                List it = (List) obj;
                timber.log.Timber.d("Successfully retrieved focus list");

                f.focuses = it;
                Focus focus = f.selectedFocus;
                // The current selectedFocus is passed in, so an earlier choice is carried into the
                // new adapter.
                f.focusAdapter = new FocusListAdapter(f.focuses, focus);
                // Item events from the adapter go back to the fragment.
                f.focusAdapter.listener = f;

                LinearLayoutManager layoutManager = new LinearLayoutManager(f.getContext(), LinearLayoutManager.VERTICAL, false);
                ((RecyclerView) f.binding.focusList).setLayoutManager(layoutManager);
                ((RecyclerView) f.binding.focusList).setAdapter(f.focusAdapter);
                // Resumed only after the adapter is attached, so the screen enters with its list
                // in place.
                f.startPostponedEnterTransition();
                return;
            }
            default: {
                // The owner is used as an OnboardingStepFragment to reach its activity.
                OnboardingStepFragment fragment = this.owner;
                Throwable it = (Throwable) obj;
                timber.log.Timber.e(it, "Failed to retrieve focus list");
                OnboardingActivity onboardingActivity = fragment.activity;
                // The failure flag is set before the dialog, so it is set even when the dialog is
                // skipped.
                onboardingActivity.setLoadFailed(true);
                if (!onboardingActivity.shouldSkipErrorDialog()) {
                    // -2 is DialogInterface.BUTTON_NEGATIVE. Hiding it leaves the dialog without a
                    // negative button, and the dialog is created with false and an
                    // OnboardingCancelAction for the activity.
                    DialogUtil.createDialog(onboardingActivity, onboardingActivity.getString(R.string.error_loading_init_data), false, new OnboardingCancelAction(onboardingActivity, 1))
                            .getButton(-2)
                            .setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    public FocusListConsumer(OnboardingFocusFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
