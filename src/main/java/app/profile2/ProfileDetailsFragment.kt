/*
 * Loads the signed-in user's profile through ProfilePresenter and shows each field in a preference
 * row, keeping the edited values in public fields that the listener classes read and write. The
 * presenter is attached in onViewCreated and detached in onDestroyView, and it reports back only
 * through the ProfileView callbacks. Edits arrive two ways: preference listeners
 * (PreferenceChangeListener, DateSetListener, ProfileDialogListener) and onActivityResult from the
 * height, medication, gallery and camera screens. A successful save ends the activity with
 * RESULT_OK.
 */
package app.profile2

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import api.SchedulerProvider
import app.base3.BaseActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import app.height.PreferenceBaseFragment
import app.layouts.LocationFailure
import app.metrics.DateUtil
import app.metrics.ImageUtils
import app.metrics.UnitFormatter
import com.allianz.wellness.R
import com.bumptech.glide.Glide
import com.lorriro.feature.settings.profile.details.JourneyDetailsPreferenceCategory
import com.lorriro.feature.settings.profile.details.medication.MedicationActivity
import com.lorriro.feature.settings.profile.details.medication.MedicationDetailsType
import com.lorriro.rest.model.me.DiabetesInfo
import com.lorriro.rest.model.me.Gender
import com.lorriro.rest.model.me.SmokingInfo
import com.lorriro.rest.model.me.StressInfo
import com.lorriro.rest.model.me.UserHeight
import com.lorriro.rest.model.me.UserProfile
import com.lorriro.rest.model.me.units.HeightUnits
import com.lorriro.ui.settings.preference.SettingHeightActivity
import dagger.internal.DoubleCheck
import event.PhotoReadyEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import java.io.File
import java.util.Calendar

/**
 * The profile details (ProfileDetailsActivity): the user's picture, names, e-mail, gender,
 * birthday and height, and the journey with its health details, edited in place and saved through
 * ProfileDialogListener (kind 0) from the save action or the leave prompt.
 */
class ProfileDetailsFragment : PreferenceBaseFragment(), ProfilePresenter.ProfileView, HealthInfoListener {

    /**
     * Set in injectDependencies, so that must have run before onViewCreated attaches it.
     */
    lateinit var presenter: ProfilePresenter

    /** The profile as loaded; the fields below hold the edited values. */
    @JvmField var userProfile: UserProfile? = null
    @JvmField var email: String? = null
    @JvmField var firstName: String? = null
    @JvmField var lastName: String? = null
    @JvmField var displayName: String? = null
    @JvmField var gender: Gender? = null
    @JvmField var birthday: LocalDate? = null
    /**
     * An empty height until showProfile or showHeight replaces it; the height picker opens with
     * its heightInCm.
     */
    @JvmField var height = UserHeight()
    /** A new picture chosen for upload. */
    @JvmField var avatar: PhotoReadyEvent? = null
    /** Where the camera writes the picture it takes. */
    @JvmField var takePicturePath: String? = null

    /** The birthday picker's date. */
    val calendar: Calendar = Calendar.getInstance()

    /**
     * Null until showHeight runs; it is kept so a result from the height screen is shown in the
     * same unit, and null formats as feet and inches.
     */
    private var heightUnit: HeightUnits? = null

    /**
     * Looked up on every access; null when the resource has no "pref_journey", and each caller
     * then skips its step.
     */
    val journeyCategory: JourneyDetailsPreferenceCategory?
        get() = findPreference("pref_journey")

    override val screenName: String
        get() = ""

    /**
     * Assumes the component is AppComponentImpl; any other component fails here with a
     * ClassCastException. The presenter takes the info store at once, while lazyModelManager
     * defers it to first use.
     */
    override fun injectDependencies(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        managerAnalytics = appComponent.managerAnalyticsProvider.get()
        lazyModelManager = DoubleCheck.lazy(appComponent.infoStoreProvider)
        presenter = ProfilePresenter(appComponent.userServiceProvider.get(), appComponent.sessionManager(),
            appComponent.infoStoreProvider.get(), appComponent.accountUnitPreferences(),
            SchedulerProvider.provideInstance(), AndroidSchedulers.mainThread())
    }

    override fun onCreatePreferences() {
        addPreferencesFromResource(R.xml.preference_profile_details)
    }

    override fun bindPreferences() {
        // Each of these keys gets its own PreferenceChangeListener on this fragment; a key missing
        // from the resource is skipped.
        for (key in listOf("pref_email", "pref_first_name", "pref_last_name", "pref_display_name", "pref_gender")) {
            findPreference<Preference>(key)?.onPreferenceChangeListener = PreferenceChangeListener(this)
        }
        findPreference<Preference>("pref_height")?.setOnPreferenceClickListener {
            // The result comes back to onActivityResult under SettingHeightActivity.REQUEST_CODE.
            startActivityForResult(SettingHeightActivity.newIntent(requireContext(), height.heightInCm), SettingHeightActivity.REQUEST_CODE)
            true
        }
        findPreference<Preference>("pref_birthday")?.setOnPreferenceClickListener {
            // The picker starts on calendar's date: the loaded birthday if showBirthday had one,
            // otherwise today.
            DatePickerDialog(requireContext(), DateSetListener(this), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            true
        }
        findPreference<Preference>("pref_avatar")?.setOnPreferenceClickListener {
            // ProfileDialogListener kind 1 handles the chosen picture source.
            AlertDialog.Builder(requireContext())
                .setItems(resources.getStringArray(R.array.profile_picture_sources), ProfileDialogListener(this, 1))
                .show()
            true
        }
        // Registers this fragment as the journey rows' HealthInfoListener, so their edits arrive
        // in onDiabetesSaved and the other health callbacks.
        journeyCategory?.listeners?.add(this)
        // Another screen can open this one scrolled to a given preference key.
        arguments?.getString("args_preference_key")?.let { scrollToPreference(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Attach must come before loadProfile, or the presenter has no view to show the result in.
        presenter.attach(this)
        presenter.loadProfile()
    }

    override fun onDestroyView() {
        // Detaching first stops late results from touching preferences that are being torn down.
        presenter.detach()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profile_details, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            // The same check and save as the "save changes?" prompt's OK.
            ProfileDialogListener(this, 0).onClick(null, 0)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result from any of the four screens changes nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_GALLERY -> data?.data?.let { loadPicture(it) }
            // takePicturePath must be set before the camera starts; if it is null, the photo is
            // ignored.
            REQUEST_CAMERA -> takePicturePath?.let { loadPicture(Uri.fromFile(File(it))) }
            REQUEST_MEDICATION -> data?.let { showHealthDetail(it) }
            // The new height is the "result" extra, falling back to the current height in cm; the
            // unit stays whatever showHeight last stored.
            SettingHeightActivity.REQUEST_CODE -> data?.let { showHeight(heightUnit, UserHeight(it.getFloatExtra("result", height.heightInCm))) }
        }
    }

    /** The picked picture is scaled into the cache, then taken as the new avatar (startCrop). */
    private fun loadPicture(uri: Uri) {
        // Needs a BaseActivity for the progress indicator; under any other host the pick is
        // dropped. The bitmap is scaled to 600 by 600 into the same cache file on every pick, so a
        // newer picture overwrites the older one.
        val activity = activity as? BaseActivity ?: return
        activity.showProgress()
        Glide.with(this).asBitmap().load(uri)
            .into(CacheImageTarget(activity, File(activity.cacheDir, PICTURE_FILE).path, this, PICTURE_SIZE, PICTURE_SIZE))
    }

    fun startCrop(uri: Uri) {
        // The summary shows a "new picture" text instead of the stored avatar URL until the
        // profile is saved.
        avatar = PhotoReadyEvent(uri)
        findPreference<Preference>("pref_avatar")?.summary = getString(R.string.profile_picture_new)
    }

    fun showCompletionError() {
        Toast.makeText(requireContext(), R.string.profile_picture_error, Toast.LENGTH_SHORT).show()
    }

    private fun showHealthDetail(data: Intent) {
        // Without the journey category's presenter, the result is dropped.
        val presenter = journeyCategory?.presenter ?: return
        when (data.getSerializableExtra("key_medication_type") as MedicationDetailsType?) {
            // Both diabetes kinds go through the category; true marks prevention and false marks
            // management.
            MedicationDetailsType.DIABETES_PREVENTION -> journeyCategory?.diabetesDataChanged(true, data.getParcelableExtra("key_medication_data"))
            MedicationDetailsType.DIABETES_MANAGEMENT -> journeyCategory?.diabetesDataChanged(false, data.getParcelableExtra("key_medication_data"))
            MedicationDetailsType.STRESS -> data.getParcelableExtra<StressInfo>("key_medication_data")?.let {
                // Stress, smoking and pregnancy results are stored on the category presenter, and
                // each sets diabetesChanged, which flags the health details as edited.
                presenter.stressInfo = it
                presenter.diabetesChanged = true
                presenter.showStressInfo(it)
            }
            MedicationDetailsType.SMOKING -> data.getParcelableExtra<SmokingInfo>("key_medication_data")?.let {
                presenter.smokingInfo = it
                presenter.diabetesChanged = true
                presenter.showSmokingInfo(it)
            }
            MedicationDetailsType.PREGNANCY -> (data.getSerializableExtra("key_medication_data") as LocalDate?)?.let {
                presenter.dueDate = it
                presenter.diabetesChanged = true
                presenter.showDueDate(it)
            }
            // An intent without a type does nothing.
            null -> {}
        }
    }

    /**
     * MedicationActivity gets the screen type and the current value, stored under the type's name;
     * its result returns as REQUEST_MEDICATION and is handled by showHealthDetail.
     */
    private fun editHealthDetail(type: MedicationDetailsType, putValue: Intent.() -> Unit) {
        val intent = Intent(requireContext(), MedicationActivity::class.java)
            .putExtra("key_current_fragment", type)
        intent.putValue()
        startActivityForResult(intent, REQUEST_MEDICATION)
    }

    /**
     * onDiabetesSaved opens the prevention screen, while onDiabetesUpdated opens the management
     * one.
     */
    override fun onDiabetesSaved(info: DiabetesInfo?) =
        editHealthDetail(MedicationDetailsType.DIABETES_PREVENTION) { putExtra(MedicationDetailsType.DIABETES_PREVENTION.name, info) }

    override fun onStressSaved(info: StressInfo?) =
        editHealthDetail(MedicationDetailsType.STRESS) { putExtra(MedicationDetailsType.STRESS.name, info) }

    override fun onDiabetesUpdated(info: DiabetesInfo?) =
        editHealthDetail(MedicationDetailsType.DIABETES_MANAGEMENT) { putExtra(MedicationDetailsType.DIABETES_MANAGEMENT.name, info) }

    override fun onDueDateSaved(date: LocalDate?) =
        editHealthDetail(MedicationDetailsType.PREGNANCY) { putExtra(MedicationDetailsType.PREGNANCY.name, date) }

    override fun onSmokingSaved(info: SmokingInfo?) =
        editHealthDetail(MedicationDetailsType.SMOKING) { putExtra(MedicationDetailsType.SMOKING.name, info) }

    override fun showLoading() {
        (activity as? BaseActivity)?.showProgress()
    }

    override fun hideLoading() {
        (activity as? BaseActivity)?.hideProgress()
    }

    override fun showProfile(profile: UserProfile) {
        // Only the stored profile and height change here; the other show calls fill in the rows.
        userProfile = profile
        height = UserHeight(profile.height)
    }

    override fun showGender(gender: Gender?) {
        this.gender = gender
        findPreference<ListPreference>("pref_gender")?.apply {
            // The list value is English text, and null or any gender other than MALE or FEMALE
            // shows as "Other". The summary copies the value.
            value = genderText(gender)
            summary = value
        }
    }

    private fun genderText(gender: Gender?) = when (gender) {
        Gender.MALE -> "Male"
        Gender.FEMALE -> "Female"
        else -> "Other"
    }

    override fun updateAvatar(avatarUrl: String?, displayName: String?) {
        // displayName is not used; the summary shows the avatar's absolute URL.
        findPreference<Preference>("pref_avatar")?.summary = ImageUtils.toAbsoluteUrl(avatarUrl)
    }

    override fun showEmail(email: String?, editable: Boolean) {
        this.email = email
        showText("pref_email", email)
        // A non-editable e-mail keeps its row visible but disabled.
        findPreference<Preference>("pref_email")?.isEnabled = editable
    }

    override fun showFirstName(firstName: String?) {
        this.firstName = firstName
        showText("pref_first_name", firstName)
    }

    override fun showLastName(lastName: String?) {
        this.lastName = lastName
        showText("pref_last_name", lastName)
    }

    override fun showDisplayName(displayName: String?) {
        this.displayName = displayName
        showText("pref_display_name", displayName)
    }

    private fun showText(key: String, text: String?) {
        findPreference<EditTextPreference>(key)?.apply {
            this.text = text
            summary = text
        }
    }

    override fun showBirthday(birthday: LocalDate?) {
        this.birthday = birthday
        // The calendar follows the birthday so the picker opens on it; a null birthday leaves the
        // calendar as it was and clears the summary.
        birthday?.let { DateUtil.toCalendar(it) }?.let { calendar.timeInMillis = it.timeInMillis }
        findPreference<Preference>("pref_birthday")?.summary = birthday?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
    }

    override fun showLocation(location: String?) {
        findPreference<Preference>("pref_location")?.summary = location
    }

    override fun showHeight(heightUnit: HeightUnits?, height: UserHeight) {
        this.heightUnit = heightUnit
        this.height = height
        // As the onboarding shows it: centimetres for CM, else feet and inches.
        findPreference<Preference>("pref_height")?.summary = if (heightUnit == HeightUnits.CM) UnitFormatter.formatHeightCm(resources, height.heightInCm)
            else UnitFormatter.formatHeightFeetInches(resources, height.feet, height.inchesInFeet)
    }

    override fun showErrorDialog(throwable: Throwable) {
        AlertDialog.Builder(requireContext())
            .setMessage(com.lorriro.rest.ResponseException(throwable).message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Errors get the same dialog as showErrorDialog.
     */
    override fun showError(throwable: Throwable) = showErrorDialog(throwable)

    override fun showMessage(messageRes: Int) {
        Toast.makeText(requireContext(), messageRes, Toast.LENGTH_SHORT).show()
    }

    override fun showQueryLimitError() = showMessage(R.string.location_error)

    /**
     * Location failures only show a toast; no resolution is attempted.
     */
    override fun onResolutionRequired(failure: LocationFailure) = showMessage(R.string.location_error)

    /** Saved: the settings screen (request 8765) refreshes its profile card. */
    override fun onProfileSaved() {
        // The result must be set before finish for the caller to receive RESULT_OK.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    companion object {
        const val REQUEST_NONE = 0
        /**
         * These codes tell the results apart in onActivityResult, so each must differ from the
         * others and from SettingHeightActivity.REQUEST_CODE.
         */
        const val REQUEST_CAMERA = 1234
        const val REQUEST_GALLERY = 9162
        const val REQUEST_MEDICATION = 4321
        private const val PICTURE_FILE = "profile_picture.jpg"
        /**
         * Used as both the width and the height of the scaled picture.
         */
        private const val PICTURE_SIZE = 600
    }
}
