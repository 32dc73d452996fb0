package onboarding;

/**
 * A step of a chosen goal's details (the diabetes answers, the pregnancy's due date or estimated
 * date): its tag is the fragment's own.
 */
public abstract class JourneyDetailsFragment extends OnboardingStepFragment {

    public abstract String getFragmentTag();

    @Override
    public String getStepTag() {
        return getFragmentTag();
    }
}
