package app.profile2

import api.UserService
import app.layouts.LocationFailure
import app.model.InfoStore
import app.model.SessionManager
import app.mvp.BasePresenter
import caltetro.AccountUnitPreferences
import com.lorriro.rest.model.me.Gender
import com.lorriro.rest.model.me.UpdateUserProfileRequest
import com.lorriro.rest.model.me.UserProfile
import com.lorriro.rest.model.me.units.HeightUnits
import com.lorriro.rest.model.me.UserHeight
import io.reactivex.Completable
import io.reactivex.Scheduler

/**
 * The profile details screen's presenter: loads the user's profile (with the account's height
 * unit) and saves the edited profile after the journey's health details and a new picture.
 * ProfileResultConsumer holds its result handlers, by kind.
 */
class ProfilePresenter(
    @JvmField val userService: UserService,
    @JvmField val sessionManager: SessionManager,
    @JvmField val modelManager: InfoStore,
    @JvmField val unitsHolder: AccountUnitPreferences,
    @JvmField val subscribeScheduler: Scheduler,
    @JvmField val observeScheduler: Scheduler
) : BasePresenter<ProfilePresenter.ProfileView>() {

    /** The profile as last loaded or saved. */
    @JvmField
    var profile: UserProfile? = null

    interface ProfileView {
        fun showLoading()
        fun hideLoading()
        fun showProfile(profile: UserProfile)
        fun showGender(gender: Gender?)
        fun updateAvatar(avatarUrl: String?, displayName: String?)
        fun showEmail(email: String?, editable: Boolean)
        fun showFirstName(firstName: String?)
        fun showLastName(lastName: String?)
        fun showDisplayName(displayName: String?)
        fun showBirthday(birthday: org.threeten.bp.LocalDate?)
        fun showLocation(location: String?)
        fun showHeight(heightUnit: HeightUnits?, height: UserHeight)
        fun showErrorDialog(throwable: Throwable)
        fun showError(throwable: Throwable)
        fun showMessage(messageRes: Int)
        fun showQueryLimitError()
        fun onResolutionRequired(failure: LocationFailure)
        fun onProfileSaved()
    }

    fun loadProfile() {
        view?.showLoading()
        addSubscription(userService.getUserProfile()
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(ProfileResultConsumer(this, 1), ProfileResultConsumer(this, 2)))
    }

    /**
     * Saves the journey's health details first (medicationSaveRequest, an empty Completable when
     * there are none), then the profile.
     */
    fun updateUserProfileWithMedication(request: UpdateUserProfileRequest, medicationSaveRequest: Completable) {
        addSubscription(medicationSaveRequest.andThen(userService.updateUserProfile(request))
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .doOnSubscribe { view?.showLoading() }
            .subscribe(ProfileResultConsumer(this, 3), ProfileResultConsumer(this, 4)))
    }
}
