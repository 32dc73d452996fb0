/*
 * Onboarding step that reads a stress level from a bubble seekbar and stores it as a StressInfo in
 * the shared onboarding info. createView inflates the layout, requires the seekbar and a slider
 * image, and keeps both in a StepViews holder. bindViews preloads the seekbar from any stored
 * level. validate accepts every value: it saves the current level, logs it and records a click
 * event. The step may be skipped, and the holder is dropped in onDestroyView.
 */
package onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.me.StressInfo;
import com.lorriro.ui.views.widgets.bubbleseekbar.BubbleSeekbarView;

import java.util.Iterator;

import logging.Logger;
import app.medication.EmptyIterators;
import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
public class OnboardingStressFragment extends JourneyDetailsFragment {
    public static final String TAG = OnboardingStressFragment.class.getSimpleName();

    /**
     * Scroll root, seekbar (secondary) and slider image; only set between createView and
     * onDestroyView.
     */
    public StepViews binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.onboarding_stress_title);
    }

    @Override
    public void bindViews() {
        // Without stored stress info, the seekbar keeps its layout default.
        if (getOnboardingInfo().getStressInfo() != null) {
            ((BubbleSeekbarView) binding.secondary).setBubbleValue(getOnboardingInfo().getStressInfo().getStressLevel());
        }
    }

    @Override
    public boolean validate() {
        // Any seekbar position counts as a valid level, so this step never blocks, and each call
        // replaces the stored StressInfo.
        StressInfo info = new StressInfo(((BubbleSeekbarView) binding.secondary).getBubbleValue());
        Logger.log("storeStressDetail: %s", info.toString());
        getOnboardingInfo().setStressInfo(info);
        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.SMOKING_MANAGEMENT);
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        trackPageView(EventLabel.ONBOARDING + EventLabel.SMOKING_MANAGEMENT.toString());
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public String getScreenName() {
        Iterator iterator = EmptyIterators.empty();
        // If the iterator yields no segments, this name is returned unchanged.
        String screenName = "OnboardingStressFragment";
        // each remaining segment is appended as a path part
        while (iterator.hasNext()) {
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_onboarding_stress, container, false);
        // id of the view being looked up, reported if it is missing
        int id = R.id.bubbleSeekbar;
        BubbleSeekbarView seekbar = (BubbleSeekbarView) ViewBindings.findChildViewById(view, R.id.bubbleSeekbar);
        if (seekbar != null) {
            // id is updated before each lookup, so the message below names the first missing view.
            id = R.id.weight_view_slider;
            ImageView slider = (ImageView) ViewBindings.findChildViewById(view, R.id.weight_view_slider);
            if (slider != null) {
                // The root must be a ScrollView for this cast to succeed.
                binding = new StepViews((ScrollView) view, seekbar, slider);
                return binding.getScrollView();
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        // Creation fails at once with the missing view's resource name rather than later when the
        // views are used.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
