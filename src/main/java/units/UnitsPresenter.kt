/*
 * Presents the user's measurement units. savedUnits holds the last loaded units and editedUnits a
 * working copy, which the set methods replace one field at a time. Both are filled by
 * UnitsResultConsumer; until then the setters do nothing. On detach, the edited copy is sent to
 * the server if it differs from the saved one, and is stored locally and tracked after the server
 * accepts it. closeAccount deletes the account on the server and then asks the view to log out.
 */
package units

import caltetro.AccountUnitPreferences
import api.UserService
import app.model.SignOutManager as SessionManager2
import app.mvp.BasePresenter
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.me.units.DistanceUnits
import com.lorriro.rest.model.me.units.HeightUnits
import com.lorriro.rest.model.me.units.UserCalteTro
import com.lorriro.rest.model.me.units.WeightUnits
import io.reactivex.Scheduler as p_2
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import timber.log.Timber

class UnitsPresenter(
    var ioScheduler: p_2,
    var mainScheduler: p_2,
    val restClientUser: UserService,
    val accountService: SessionManager2,
    val gateway: AccountUnitPreferences,
    val managerAnalytics: ManagerAnalytics
) : BasePresenter<UnitsPresenter.View>() {

    var savedUnits: UserCalteTro? = null
    var editedUnits: UserCalteTro? = null

    fun setDistanceUnit(distanceUnit: DistanceUnits) {
        // copy() produces a new object, so savedUnits keeps the loaded values for the comparison
        // in detach.
        editedUnits?.let { editedUnits = it.copy(distanceUnit = distanceUnit) }
    }

    fun setHeightUnit(heightUnit: HeightUnits) {
        editedUnits?.let { editedUnits = it.copy(heightUnit = heightUnit) }
    }

    fun setWeightUnit(weightUnit: WeightUnits) {
        editedUnits?.let { editedUnits = it.copy(weightUnit = weightUnit) }
    }

    fun notifyUnitsChanged() {
        // Shows the saved units, not the edited ones.
        savedUnits?.let { units ->
            view?.showUnits(units.heightUnit, units.weightUnit, units.distanceUnit)
        }
    }

    /**
     * Leaving the screen saves the units chosen since the load to the server; once saved they are
     * stored as the account's units. Nothing is sent when nothing changed.
     */
    override fun detach() {
        super.detach()
        val edited = editedUnits ?: return
        // Equality here is the units object's equals, so edits that return to the saved values
        // send nothing.
        if (edited == savedUnits) return
        // This subscription is not passed to addSubscription and has no observeOn, so both
        // callbacks run on whatever thread delivers the response.
        restClientUser.updateUnits(edited)
            .subscribeOn(ioScheduler)
            .subscribe({
                gateway.updateUnits(edited)
                managerAnalytics.trackEventLabel(EventCategory.SETTINGS, EventAction.CLICK_SAVE, EventLabel.PROFILE)
            }, { Timber.e(it) })
    }

    /** Closes the account on the server, then logs out. */
    fun closeAccount() {
        // Registered with addSubscription and observed on mainScheduler; a failure reaches the
        // view wrapped in ResponseException.
        addSubscription(
            restClientUser.api.deleteMe()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ view?.openLogout() }, { view?.showError(ResponseException(it)) })
        )
    }

    interface View {
        fun closeScreen()
        fun openLogout()
        fun showExportSuccess()
        fun showProgress()
        fun hideProgress()
        fun showUnits(
            heightUnits: HeightUnits,
            weightUnits: WeightUnits,
            distanceUnits: DistanceUnits
        )

        fun setLoading(boolean: Boolean)

        fun showError(error: ResponseException)
        fun showEmpty()
    }
}
