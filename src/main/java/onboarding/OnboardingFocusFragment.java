/*
 * Shows the focus areas for the stored gender as a list and lets the user pick one; this step's
 * click events are tracked under the MOTIVATION label. onViewCreated loads the areas through the
 * user service on the io scheduler and hands results and errors to two FocusListConsumer instances
 * on the main thread. The chosen focus is kept in selectedFocus, and prefillAnswer copies it into
 * the adapter on each resume. validate passes only once OnboardingInfo holds an answer for that
 * focus's id. The step is not skippable, so the base class hides its continue button.
 */
package onboarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import actionplan.progress.AppUtilsKt;

import app.changetarget.ui.PathJoiner;

import com.allianz.wellness.databinding.FragmentOnboardingFocusQuestionBinding;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.onboarding.Focus;
import com.lorriro.rest.model.onboarding.OnboardingInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OnboardingFocusFragment extends OnboardingStepFragment implements FocusListAdapter.FocusListener {

    public static final String TAG = OnboardingFocusFragment.class.getSimpleName();

    /**
     * Set in createView and cleared in onDestroyView, so it is null whenever the view does not
     * exist.
     */
    public FragmentOnboardingFocusQuestionBinding binding;

    public FocusListAdapter focusAdapter;
    public List<Focus> focuses;
    /**
     * Null on a fresh start; restored from OnboardingInfo.getFocus() when the fragment is
     * recreated.
     */
    public Focus selectedFocus = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_onboarding_focus_question, container, false);
        Objects.requireNonNull(view, "rootView");
        // The layout's root must itself be the RecyclerView, or this cast fails.
        RecyclerView focusList = (RecyclerView) view;
        binding = FragmentOnboardingFocusQuestionBinding.bind(focusList);
        return focusList;
    }

    @Override
    public void bindViews() {
        // Do nothing
    }

    @Override
    public String getStepTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return getString(R.string.onboarding_focus_title);
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public void prefillAnswer() {
        // The adapter is only marked when a focus is known and a non-empty answer is stored under
        // its id.
        if (selectedFocus == null) {
            return;
        }

        String id = selectedFocus.getId();
        if (!getOnboardingInfo().hasAnswerFor(id)) {
            return;
        }

        String answer = (String) getOnboardingInfo().getAnswers().get(id);
        if (answer != null && !answer.isEmpty()) {
            focusAdapter.selectedFocus = selectedFocus;
            focusAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean validate() {
        // No selection fails silently; the snackbar appears only when a focus is selected but has
        // no stored answer.
        if (selectedFocus == null) {
            return false;
        }

        String id = selectedFocus.getId();
        boolean valid = getOnboardingInfo().hasAnswerFor(id);
        if (!valid) {
            AppUtilsKt.showSnackbar((RecyclerView) binding.focusList, getString(R.string.select_an_option));
        } else {
            trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.MOTIVATION);
        }

        return valid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        OnboardingInfo onboardingInfo = getOnboardingInfo();

        // A fresh start wipes any earlier answers; a recreation keeps them and restores the
        // selection instead.
        if (savedInstanceState == null) {
            onboardingInfo.clearAnswers();
        } else {
            selectedFocus = onboardingInfo.getFocus();
        }

        // RxJava's subscribe takes the success consumer first and the error consumer second; one
        // consumer class fills both slots, told apart by 0 and 1.
        getDisposable().add(tracker.getFocusAreas(onboardingInfo.getGender())
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(new FocusListConsumer(this, 0), new FocusListConsumer(this, 1)));

        trackPageView(EventLabel.ONBOARDING.toString() + EventLabel.MOTIVATION.toString());

        // Set once the request is started, not when it finishes.
        activity.loaded = true;
    }

    @Override
    public String getScreenName() {
        ArrayList<String> paths = new ArrayList<>();

        // At most one segment is added, the selected focus's id when non-empty; otherwise the bare
        // class name is returned.
        if (selectedFocus != null) {
            String id = selectedFocus.getId();
            if (!TextUtils.isEmpty(id)) {
                paths.add(id);
            }
        }

        String screenName = "OnboardingFocusFragment";
        for (String path : paths) {
            screenName = PathJoiner.join(screenName, "/", path);
        }
        return screenName;
    }
}
