/*
 * Base class for the onboarding steps hosted by OnboardingActivity. onAttach keeps the host in
 * activity, and getOnboardingInfo reads the shared OnboardingInfo from it; onDetach clears it.
 * onCreateView builds the view through createView and then calls bindViews, so subclasses can use
 * their binding there. On each resume, the host's action bar title, continue and skip buttons and
 * current tag are set for this step before prefillAnswer runs. The other hooks give defaults that
 * steps override: validation that always passes, no back handling, and slide animations.
 */
package onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import api.SchedulerProvider;
import api.UserService;

import app.base3.BaseFragment;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.model.SessionManager;
import app.onboarding2.Hba1cPresenter;
import app.remoteconfig.RemoteConfigReader;

import com.allianz.wellness.R;
import com.lorriro.rest.model.onboarding.OnboardingInfo;
import com.lorriro.ui.onboarding.OnboardingActivity;

import java.util.Objects;

public abstract class OnboardingStepFragment extends BaseFragment {

    public static final int INITIAL_STEP = 0;
    public static final int DEFAULT_FLAG = 0;

    public SessionManager profileRepository;

    public UserService tracker;

    public Hba1cPresenter preferences;

    public RemoteConfigReader featureFlags;

    /**
     * Set in onAttach and null after onDetach, when getOnboardingInfo returns null.
     */
    public OnboardingActivity activity;
    public io.reactivex.Scheduler mainScheduler;
    public io.reactivex.Scheduler ioScheduler;

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract void bindViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container);
        bindViews();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        // The cast needs the concrete AppComponentImpl. Analytics is wrapped in a Dagger Lazy,
        // created on the first get and reused after that; the other dependencies are fetched now.
        AppComponentImpl component = (AppComponentImpl) appComponent;
        modelManager = component.infoStoreProvider.get();
        managerAnalytics = dagger.internal.DoubleCheck.lazy(component.managerAnalyticsProvider);
        tracker = component.userServiceProvider.get();
        mainScheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        ioScheduler = SchedulerProvider.provideInstance();
        profileRepository = component.sessionManager();
        preferences = component.hba1cPresenter();
        featureFlags = component.remoteConfigReader();
    }

    public abstract String getStepTag();

    public abstract String getTitle();

    public boolean isSkippable() {
        // True only for LoginManager instances; steps override this to show the continue button.
        return this instanceof LoginManager;
    }

    public OnboardingInfo getOnboardingInfo() {
        return activity == null ? null : activity.onboardingInfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails for any host that is not an OnboardingActivity.
        activity = (OnboardingActivity) context;
    }

    public void onLeave() {
        // Do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
        OnboardingActivity navigationActivity = activity.navigator.activity;
        // Back is disabled on the navigator's activity each time any step resumes.
        navigationActivity.allowBack = false;

        String title = getTitle();
        AppCompatActivity host = activity;
        Objects.requireNonNull(host);
        // A null title keeps the previous one, while the subtitle is cleared either way.
        if (title != null) {
            host.getSupportActionBar().setTitle(title);
        }
        activity.getSupportActionBar().setSubtitle("");

        // The continue button is shown only when this is true, e.g. for the height and name steps
        // but not focus; both buttons carry the step tag.
        boolean isSkippable = isSkippable();
        String tag = getStepTag();
        OnboardingActivity onboardingActivity = activity;
        int buttonTextResId = getButtonTextResId();
        boolean isLocationStep = this instanceof OnboardingLocationFragment;

        ((RelativeLayout) onboardingActivity.binding.continueButton)
                .setVisibility(isSkippable ? View.VISIBLE : View.GONE);
        ((RelativeLayout) onboardingActivity.binding.continueButton).setTag(tag);
        ((TextView) onboardingActivity.binding.continueText).setText(buttonTextResId);
        // Only the location step shows this extra action
        ((TextView) onboardingActivity.binding.skipButton).setVisibility(isLocationStep ? View.VISIBLE : View.GONE);
        ((TextView) onboardingActivity.binding.skipButton).setTag(tag);
        onboardingActivity.currentTag = tag; // also when back brings this step again

        // Runs last, after the host's buttons and tag reflect this step, and on every resume, not
        // only the first.
        prefillAnswer();
    }

    public void prefillAnswer() {
        // Do nothing by default
    }

    /**
     * Steps without their own checks always pass.
     */
    public boolean validate() {
        return true;
    }

    public boolean handleBackPressed(Context context) {
        // Returning false means the step does not consume the back press.
        return false;
    }

    public void onStepCompleted() {
    }

    /**
     * Moving forward slides in from the right; the pop animations reverse the direction.
     */
    public int getEnterAnimation() {
        return R.anim.slide_in_right;
    }

    public int getExitAnimation() {
        return R.anim.slide_out_left;
    }

    public int getPopEnterAnimation() {
        return R.anim.slide_in_left;
    }

    public int getPopExitAnimation() {
        return R.anim.slide_out_right;
    }

    public int getButtonTextResId() {
        return R.string.continue_text;
    }

}
