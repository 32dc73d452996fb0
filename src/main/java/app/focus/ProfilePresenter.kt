/*
 * Fills the profile view from the stored session profile and loads the focus areas for the user's
 * gender on the given schedulers. Failures of that load are split two ways: server responses are
 * shown with their details, and anything else is shown as an unknown error.
 */
package app.focus

import api.UserService as RestClientUser
import app.model.SessionManager
import app.mvp.BasePresenter
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.onboarding.Focus
import io.reactivex.Observable
import io.reactivex.Scheduler

class ProfilePresenter(private val restClientUser: RestClientUser,
                       private val subscribeScheduler: Scheduler,
                       private val observeScheduler: Scheduler,
                       @JvmField val userManager: SessionManager) : BasePresenter<ProfilePresenter.ProfileView>() {

    @JvmField var focusList: List<Focus> = emptyList()

    fun loadProfile() {
        // Without a stored profile nothing is shown and no focus areas are requested, but the
        // click subscription below is still made.
        userManager.getStoredProfile()?.let { userProfile ->
            view?.showFullName("${userProfile.firstName} ${userProfile.lastName}")
            // A null url takes the same path as an empty one.
            val largeAvatarUrl = userProfile.largeAvatarUrl ?: ""
            // An empty avatar url stays empty instead of becoming a bare scheme
            val avatarUrl = if (largeAvatarUrl != "") "https://$largeAvatarUrl" else ""
            view?.showAvatar(userProfile.displayName, avatarUrl)
            addSubscription(restClientUser
                    .getFocusAreas(userProfile.gender)
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe(FocusListConsumer(this, 0), this::showError))
        }
        // Edit-profile clicks are wired whenever a view is attached, whether or not a profile
        // exists. The first ViewActionConsumer receives each click and the second receives any
        // error.
        view?.let { view ->
            addSubscription(view.editProfileClicks()
                    .subscribe(ViewActionConsumer(view, 0), ViewActionConsumer(view, 1)))
        }
    }

    private fun showError(throwable: Throwable) {
        if (throwable is ResponseException) {
            view?.showError(throwable)
        } else {
            view?.showUnknownError()
        }
    }

    interface ProfileView {
        fun showFullName(fullName: String)
        fun showJourney(journey: String)
        fun showAvatar(displayName: String, avatarUrl: String)
        fun editProfileClicks(): Observable<Any>
        fun openProfileDetails()
        fun showError(responseException: ResponseException)
        fun showUnknownError()
    }
}
