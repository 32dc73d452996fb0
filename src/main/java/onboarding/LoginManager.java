package onboarding;

/**
 * A step that can be left without an answer by default (OnboardingStepFragment.isSkippable): the
 * steps mark themselves skippable by overriding isSkippable instead, so no step implements it.
 */
public interface LoginManager {
}
