/*
 * A presenter holding tracker connection preferences, whose view can only be told to finish.
 */
package feature.onboarding

import app.mvp.BasePresenter
import app.storage.TrackerConnectionPreferences

class OnboardingPresenter(
    private val interactor: TrackerConnectionPreferences,
) : BasePresenter<OnboardingPresenter.OnboardingView>() {

    interface OnboardingView {
        fun finish()
    }
}
