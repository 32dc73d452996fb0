/*
 * Drives the step-by-step onboarding flow inside OnboardingActivity. navigateTo receives the tag
 * of the step just finished, validates that step, picks the next tag from backStack, builds a
 * fragment for it with createFragment and shows it with showFragment. When no next step is left,
 * it ends onboarding instead. Completing the focus step rebuilds backStack from the chosen goal,
 * so the later order depends on the user's answers. Step fragments are looked up again by tag in
 * the activity's FragmentManager.
 */
package app.onboarding2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.allianz.wellness.R;
import com.lorriro.rest.model.onboarding.JourneyPregnancyInfo;
import com.lorriro.rest.model.onboarding.OnboardingInfo;
import com.lorriro.ui.onboarding.OnboardingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import onboarding.BirthdayFragment;
import onboarding.DiabetesFragment;
import onboarding.DueDateFragment;
import onboarding.EstimatedDateFragment;
import onboarding.OnboardingDataPreferenceFragment;
import onboarding.OnboardingFocusFragment;
import onboarding.OnboardingGenderFragment;
import onboarding.OnboardingHeightFragment;
import onboarding.OnboardingLocationFragment;
import onboarding.OnboardingNameFragment;
import onboarding.OnboardingPreDiabetesFragment;
import onboarding.OnboardingSmokingFragment;
import onboarding.OnboardingStepFragment;
import onboarding.OnboardingStressFragment;
import onboarding.OnboardingWeightFragment;

public class OnboardingNavigator {
    public OnboardingActivity activity;
    /**
     * Ordered step tags: entries 0 and 1 are kept across rebuilds, and the rest come from the
     * focus answer. The constructor leaves it null, but the focus branch of navigateTo needs it
     * set, since it iterates from index 2.
     */
    public ArrayList<String> backStack;
    public String currentTag;

    public OnboardingNavigator(final OnboardingActivity onboardingActivity) {
        this.currentTag = null;
        this.backStack = null;
        this.activity = onboardingActivity;
    }

    /**
     * Returns the step fragment the FragmentManager holds under tag s, or null when there is none
     * or activity is null; a non-step fragment under that tag throws ClassCastException.
     */
    public final OnboardingStepFragment findFragment(final String s) {
        if (this.activity == null) {
            return null;
        }
        final Fragment f = this.activity.getSupportFragmentManager().findFragmentByTag(s);
        if (f != null) {
            return (OnboardingStepFragment) f;
        }
        return null;
    }

    /**
     * Maps a step tag to a fresh fragment. Gender and focus tags are not listed and yield null
     * like any unknown tag, because navigateTo creates those two itself. The two literal tags must
     * match the strings navigateTo puts in backStack.
     */
    public final OnboardingStepFragment createFragment(final String anObject) {
        if (anObject.equals(DueDateFragment.TAG)) {
            return new DueDateFragment();
        }
        if (anObject.equals(EstimatedDateFragment.TAG)) {
            return new EstimatedDateFragment();
        }
        if (anObject.equals(OnboardingDataPreferenceFragment.TAG)) {
            return new OnboardingDataPreferenceFragment();
        }
        if (anObject.equals(OnboardingWeightFragment.TAG)) {
            return new OnboardingWeightFragment();
        }
        if (anObject.equals(OnboardingHeightFragment.TAG)) {
            return new OnboardingHeightFragment();
        }
        if (anObject.equals("OnboardingLocationFragmentRework")) {
            return new OnboardingLocationFragment();
        }
        if (anObject.equals(OnboardingNameFragment.TAG)) {
            return new OnboardingNameFragment();
        }
        if (anObject.equals(BirthdayFragment.TAG)) {
            return new BirthdayFragment();
        }
        if (anObject.equals(DiabetesFragment.TAG)) {
            return new DiabetesFragment();
        }
        if (anObject.equals("OnboardingPreDiabetesFragment")) {
            return new OnboardingPreDiabetesFragment();
        }
        if (anObject.equals(OnboardingSmokingFragment.TAG)) {
            return new OnboardingSmokingFragment();
        }
        if (anObject.equals(OnboardingStressFragment.TAG)) {
            return new OnboardingStressFragment();
        }
        return null;
    }

    public void navigateTo(String s) {
        final OnboardingStepFragment f = this.findFragment(s);
        boolean b = false;
        // A step that fails validate stays on screen; a missing fragment counts as valid so the
        // flow can start.
        if (f == null || f.validate()) {
            b = true;
        }
        if (!b) {
            return;
        }
        if (f == null) {
            // No step is showing yet: start over from the gender step
            Thread.dumpStack();
            // With no fragments present yet, showFragment adds this step without a back-stack
            // entry.
            this.showFragment(new OnboardingGenderFragment());
            this.currentTag = OnboardingGenderFragment.TAG;
        } else {
            f.onStepCompleted();
            OnboardingStepFragment onboardingStepFragment = null;
            // Gender is always followed by focus, without consulting backStack.
            if (f instanceof OnboardingGenderFragment) {
                this.showFragment(new OnboardingFocusFragment());
                this.currentTag = OnboardingFocusFragment.TAG;
                return;
            }
            if (f instanceof OnboardingFocusFragment) {
                final OnboardingInfo onboardingInfo = this.activity.onboardingInfo;
                // A pregnancy answer gets a fresh JourneyPregnancyInfo; any other answer clears
                // the journey info, which the list below then checks.
                if (onboardingInfo.hasAnswerFor("pregnancy")) {
                    onboardingInfo.setJourneyInfo(new JourneyPregnancyInfo());
                } else {
                    onboardingInfo.setJourneyInfo(null);
                }
                // Keep the first two steps and rebuild the rest from the chosen focus
                for (ListIterator<String> listIterator2 = this.backStack.listIterator(2); listIterator2.hasNext(); ) {
                    listIterator2.next();
                    listIterator2.remove();
                }
                final ArrayList<String> backStack = this.backStack;
                final OnboardingInfo onboardingInfo2 = this.activity.onboardingInfo;
                final ArrayList<String> list = new ArrayList<>();
                // Only the first matching goal adds steps, in this priority order: answers for
                // both diabetes and quit-smoking add only DiabetesFragment.TAG. The six common
                // steps follow in every case, so with a diabetes answer backStack becomes the two
                // kept tags, then diabetes, data preference, height, weight, birthday, location
                // and name.
                if (onboardingInfo2.getJourneyInfo() instanceof JourneyPregnancyInfo) {
                    list.add(DueDateFragment.TAG);
                    list.add(EstimatedDateFragment.TAG);
                } else if (onboardingInfo2.hasAnswerFor("diabetes")) {
                    list.add(DiabetesFragment.TAG);
                } else if (onboardingInfo2.hasAnswerFor("prediabetes-v2")) {
                    list.add("OnboardingPreDiabetesFragment");
                } else if (onboardingInfo2.hasAnswerFor("quit-smoking")) {
                    list.add(OnboardingSmokingFragment.TAG);
                } else if (onboardingInfo2.hasAnswerFor("stress-management-v2")) {
                    list.add(OnboardingStressFragment.TAG);
                }
                list.add(OnboardingDataPreferenceFragment.TAG);
                list.add(OnboardingHeightFragment.TAG);
                list.add(OnboardingWeightFragment.TAG);
                list.add(BirthdayFragment.TAG);
                list.add("OnboardingLocationFragmentRework");
                list.add(OnboardingNameFragment.TAG);
                backStack.addAll(list);
            }
            if (this.backStack != null) {
                // After focus, the next step is the first rebuilt entry, at index 2.
                if (s.equals(OnboardingFocusFragment.TAG)) {
                    onboardingStepFragment = this.createFragment(this.backStack.get(2));
                } else {
                    // Searching from index 2, the successor of the finished tag is created; the
                    // last entry has no successor, which leads to finishing. If the successor's
                    // handleBackPressed returns true, it is skipped and s takes its step tag, so a
                    // later index can match. For example, if EstimatedDate at index 3 is skipped,
                    // index 3 then matches and the data preference step at index 4 is created.
                    for (int i = 2; i < this.backStack.size(); ++i) {
                        if (this.backStack.get(i).equals(s) && i < this.backStack.size() - 1) {
                            final OnboardingStepFragment f2 = this.createFragment(this.backStack.get(i + 1));
                            if (!f2.handleBackPressed(this.activity)) {
                                onboardingStepFragment = f2;
                                break;
                            }
                            s = f2.getStepTag();
                        }
                    }
                }
            }
            if (onboardingStepFragment != null) {
                this.showFragment(onboardingStepFragment);
                this.currentTag = onboardingStepFragment.getStepTag();
            } else {
                // Last step reached: save the goal details, if any, before finishing
                final OnboardingActivity activity = this.activity;
                // Diabetes or prediabetes details take priority over smoking, and smoking over
                // stress, so only one set is uploaded. completeOnboarding runs after the upload
                // succeeds, and failures go to the activity's error handler.
                if ((activity.onboardingInfo.hasAnswerFor("diabetes") || activity.onboardingInfo.hasAnswerFor("prediabetes-v2")) && activity.onboardingInfo.getDiabetesInfo() != null) {
                    activity.getDisposables().add(activity.onboardingRepository.updateDiabetesInfo(activity.onboardingInfo.getDiabetesInfo()).subscribeOn(activity.subscribeScheduler).observeOn(activity.observeScheduler).subscribe(activity::completeOnboarding, activity.getErrorHandler()));
                } else if (activity.onboardingInfo.hasAnswerFor("quit-smoking") && activity.onboardingInfo.getSmokingInfo() != null) {
                    activity.getDisposables().add(activity.onboardingRepository.updateSmokingInfo(activity.onboardingInfo.getSmokingInfo()).subscribeOn(activity.subscribeScheduler).observeOn(activity.observeScheduler).subscribe(activity::completeOnboarding, activity.getErrorHandler()));
                } else if (activity.onboardingInfo.hasAnswerFor("stress-management-v2") && activity.onboardingInfo.getStressInfo() != null) {
                    activity.getDisposables().add(activity.onboardingRepository.updateStressInfo(activity.onboardingInfo.getStressInfo()).subscribeOn(activity.subscribeScheduler).observeOn(activity.observeScheduler).subscribe(activity::completeOnboarding, activity.getErrorHandler()));
                } else {
                    // With no goal details to save, onboarding ends without a request.
                    activity.finishOnboarding();
                }
            }
        }
    }

    public final void showFragment(final OnboardingStepFragment onboardingStepFragment) {
        final OnboardingActivity activity = this.activity;
        final String tag = onboardingStepFragment.getStepTag();
        final FragmentManager manager = activity.getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final List<Fragment> fragments = manager.getFragments();
        // When a step is already showing, the new one replaces it using its own four animations
        // and gets a back-stack entry, so back returns to the previous step.
        if (fragments != null && !manager.getFragments().isEmpty()) {
            transaction.setReorderingAllowed(true);
            transaction.setCustomAnimations(onboardingStepFragment.getEnterAnimation(), onboardingStepFragment.getExitAnimation(), onboardingStepFragment.getPopEnterAnimation(), onboardingStepFragment.getPopExitAnimation());
            transaction.replace(R.id.container, onboardingStepFragment, tag);
            transaction.addToBackStack(null);
        }
        else {
            // The first step is added without a back-stack entry; it slides up only when
            // slideUpAnimation is set, and otherwise an enter resource of 0 shows it with no enter
            // animation.
            if (activity.slideUpAnimation) {
                transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                transaction.setCustomAnimations(0, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            }
            transaction.add(R.id.container, onboardingStepFragment, tag);
        }
        // OnboardingClickListener reads this flag to send the next click back instead of forward;
        // showing any other step clears it.
        activity.estimatedDateShown = (onboardingStepFragment instanceof EstimatedDateFragment);
        transaction.commit();
        // activity.currentTag is set here for every shown step, while the navigator's own
        // currentTag is set in navigateTo.
        activity.currentTag = onboardingStepFragment.getStepTag();
    }
}
