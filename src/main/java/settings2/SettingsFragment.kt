/*
 * Shows the account settings screen: three dropdowns for height, weight and distance units that a
 * chevron row folds away or shows again, plus export, logout and close-account actions. The
 * preferences are looked up in onCreatePreferences, and the UnitsPresenter is built and attached
 * later in onActivityCreated, which either shows cached units or loads them from the server. The
 * presenter calls back through the View methods; showUnits routes each unit through
 * onPreferenceChange, so the dropdown text and the presenter's unit stay in step whether the
 * change came from the user or the server.
 */
package settings2

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.preference.DropDownPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import api.ErrorResultFunction
import api.SchedulerProvider
import io.reactivex.Completable
import app.di.AppComponentImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger
import tracking.ScreenTracking
import app.metrics.DialogUtil
import com.lorriro.rest.model.me.units.UserCalteTro
import app.ui.UiUtils
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.me.units.DistanceUnits
import com.lorriro.rest.model.me.units.HeightUnits
import com.lorriro.rest.model.me.units.WeightUnits
import com.lorriro.ui.init.LogoutActivity
import com.lorriro.ui.settings.preference.LorriroPreferenceChevron
import com.urbanairship.UAirship
import units.UnitsPresenter
import units.UnitsResultAction
import units.UnitsResultConsumer

class SettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener, UnitsPresenter.View {

    /**
     * Assigned in onActivityCreated; any handler that reaches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: UnitsPresenter
    /**
     * Holds the unit dropdowns while expanded; they are removed from it and re-added as the
     * chevron toggles.
     */
    private var accountsScreen: PreferenceScreen? = null
    private var chevronPreference: LorriroPreferenceChevron? = null
    private var heightPreference: DropDownPreference? = null
    private var weightPreference: DropDownPreference? = null
    private var distancePreference: DropDownPreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_accounts)
        accountsScreen = findPreference(getString(R.string.accounts_preference_key))
        // findPreference returns null when the key is absent from the XML, in which case no
        // listener is set and the field stays null.
        heightPreference = findPreference<DropDownPreference>(getString(R.string.height_preference_key))?.also {
            it.onPreferenceChangeListener = this
        }
        weightPreference = findPreference<DropDownPreference>(getString(R.string.weight_preference_key))?.also {
            it.onPreferenceChangeListener = this
        }
        distancePreference = findPreference<DropDownPreference>(getString(R.string.distance_preference_key))?.also {
            it.onPreferenceChangeListener = this
        }
        chevronPreference = findPreference(getString(R.string.chevron_preference_key))
        // The screen therefore starts expanded, with the dropdowns shown and the chevron marked
        // expanded.
        showUnitPreferences()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws ClassCastException if the app component is any other implementation.
        val lorriroComponent = LorriroApp.instance.component as AppComponentImpl
        presenter = UnitsPresenter(
                SchedulerProvider.provideInstance(),
                AndroidSchedulers.mainThread(),
                lorriroComponent.userServiceProvider.get(),
                lorriroComponent.accountSessionManagerProvider.get(),
                lorriroComponent.accountUnitPreferences(),
                lorriroComponent.managerAnalyticsProvider.get()
        )
        // Without this, onCreateOptionsMenu is not called and the close-account item never
        // appears.
        setHasOptionsMenu(true)
        // Null removes the dividers between preference rows.
        setDivider(null)
        // Attaching comes first because both branches below go through presenter.view.
        presenter.attach(this)
        (presenter.gateway.getObject() as UserCalteTro?)?.let {
            presenter.savedUnits = it
            presenter.editedUnits = it.copy()
            presenter.notifyUnitsChanged()
        } ?: run {
            // With no cache, the chevron shows loading and the units are fetched on the io
            // scheduler, with results delivered on the main thread to UnitsResultConsumer.
            presenter.view?.setLoading(true)
            presenter.apply {
                addSubscription(
                        restClientUser.getUserUnits()
                                .observeOn(mainScheduler)
                                .subscribeOn(ioScheduler)
                                .subscribe(
                                        UnitsResultConsumer(this, 0),
                                        UnitsResultConsumer(this, 1)
                                )
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_settings_account, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_close_account) {
            // closeAccount runs only when the user confirms the dialog; returning true consumes
            // the menu item either way.
            DialogUtil.createDialog(context,
                getString(R.string.dialog_close_account_message), true, DialogUtil.DialogCallback { presenter.closeAccount() })
            return true
        }
        return false
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        // Every listened preference is a DropDownPreference, whose new value arrives as a String.
        val value = newValue as String
        // Preferences are matched by identity against the cached fields. Summary and value are set
        // first, then the display text is mapped to a unit: a value equal to R.string.cm_unit
        // calls setHeightUnit(CM), while text matching no unit string only changes what the row
        // shows.
        if (preference === heightPreference) {
            heightPreference?.summary = value
            heightPreference?.value = value
            if (value == getString(R.string.feet_unit)) {
                presenter.setHeightUnit(HeightUnits.FT)
            } else if (value == getString(R.string.cm_unit)) {
                presenter.setHeightUnit(HeightUnits.CM)
            }
        } else if (preference === weightPreference) {
            weightPreference?.summary = value
            weightPreference?.value = value
            if (value == getString(R.string.kilogram_unit)) {
                presenter.setWeightUnit(WeightUnits.KG)
            } else if (value == getString(R.string.pound_unit)) {
                presenter.setWeightUnit(WeightUnits.LB)
            } else if (value == getString(R.string.stone_unit)) {
                presenter.setWeightUnit(WeightUnits.ST)
            }
        } else if (preference === distancePreference) {
            distancePreference?.summary = value
            distancePreference?.value = value
            if (value == getString(R.string.kilometer_unit)) {
                presenter.setDistanceUnit(DistanceUnits.KM)
            } else if (value == getString(R.string.mile_unit)) {
                presenter.setDistanceUnit(DistanceUnits.MI)
            }
        }
        // Returning true accepts the change, so the framework also saves the new value.
        return true
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        if (key == getString(R.string.chevron_preference_key)) {
            // Clicks on the chevron are consumed but ignored while it is missing or loading, so
            // the rows cannot be toggled during a fetch.
            if (chevronPreference == null || chevronPreference?.isLoading == true) return true
            if (chevronPreference?.isExpanded == true) {
                // Collapsing takes the three dropdowns off the screen and marks the chevron
                // collapsed; expanding goes through showUnitPreferences.
                accountsScreen?.removePreference(heightPreference)
                accountsScreen?.removePreference(weightPreference)
                accountsScreen?.removePreference(distancePreference)
                chevronPreference?.refresh()
                chevronPreference?.isExpanded = false
                val name = ScreenNames.Settings.DATA_PREFERENCE.property
                // Reports the DATA_PREFERENCE screen name to Airship analytics and writes the
                // call's result to the debug log.
                Logger.d(ScreenTracking.trackScreen(UAirship.shared().analytics, name, "tracked: ", name))
            } else {
                showUnitPreferences()
            }
            return true
        } else if (key == getString(R.string.export_data_preference_key)) {
            presenter.apply {
                // Export is a Completable run on the io scheduler; errors are first passed to
                // ErrorResultFunction, and the outcome reaches the presenter through
                // UnitsResultAction on completion or UnitsResultConsumer on error.
                addSubscription(
                    restClientUser.api.exportDatapoints()
                            .onErrorResumeNext(ErrorResultFunction(restClientUser, 23) as io.reactivex.functions.Function<Throwable, Completable>)
                            .observeOn(mainScheduler)
                            .subscribeOn(ioScheduler)
                            .subscribe(
                                UnitsResultAction(this, 0),
                                UnitsResultConsumer(this, 3)
                            )
                )
            }
            return true
        } else if (key == getString(R.string.logout_preference_key)) {
            // Runs only while attached to an activity; the logout screen opens after the user
            // confirms, using that activity as the context.
            activity?.let {
                DialogUtil.createDialog(context,
                    getString(R.string.logout_dialog_message), true, DialogUtil.DialogCallback { it.startActivity(LogoutActivity.newIntent(it, false)) })
            }
            return true
        }
        return false
    }

    override fun closeScreen() {
        // requireActivity, like requireContext below, throws IllegalStateException if the fragment
        // is no longer attached.
        requireActivity().finish()
    }

    override fun openLogout() {
        startActivity(LogoutActivity.newIntent(requireContext(), false))
    }

    override fun showUnits(height: HeightUnits, weight: WeightUnits, distance: DistanceUnits) {
        // Each when covers every enum constant, so a new unit constant stops compilation until it
        // is mapped here. Every value goes through onPreferenceChange, which also calls the
        // presenter's setter: HeightUnits.FT sets the height row to R.string.feet_unit and calls
        // setHeightUnit(FT) again.
        var newValue = when (height) {
            HeightUnits.FT -> getString(R.string.feet_unit)
            HeightUnits.CM -> getString(R.string.cm_unit)
        }
        onPreferenceChange(heightPreference, newValue)
        newValue = when (weight) {
            WeightUnits.KG -> getString(R.string.kilogram_unit)
            WeightUnits.LB -> getString(R.string.pound_unit)
            WeightUnits.ST -> getString(R.string.stone_unit)
        }
        onPreferenceChange(weightPreference, newValue)
        newValue = when (distance) {
            DistanceUnits.KM -> getString(R.string.kilometer_unit)
            DistanceUnits.MI -> getString(R.string.mile_unit)
        }
        onPreferenceChange(distancePreference, newValue)
    }

    override fun setLoading(loading: Boolean) {
        // isLoading also blocks chevron clicks in onPreferenceTreeClick.
        chevronPreference?.run {
            refresh()
            isLoading = loading
        }
    }

    override fun showError(error: ResponseException) {
        // Skipped when no activity is attached, since the snackbar needs one.
        activity?.let {
            UiUtils.showErrorSnackbar(it, error)
        }
    }

    override fun showExportSuccess() {
        DialogUtil.showPostActionDialog(context, R.string.export_data_success_message, null)
    }

    /**
     * Adds the three dropdowns back to the accounts screen and marks the chevron expanded; called
     * on creation and on each expand click.
     */
    private fun showUnitPreferences() {
        accountsScreen?.addPreference(heightPreference)
        accountsScreen?.addPreference(weightPreference)
        accountsScreen?.addPreference(distancePreference)
        chevronPreference?.run {
            refresh()
            isExpanded = true
        }
    }

    /**
     * Both map the presenter's progress calls onto the chevron's loading state.
     */
    override fun showProgress() = setLoading(true)

    override fun hideProgress() = setLoading(false)

    override fun showEmpty() {}

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
