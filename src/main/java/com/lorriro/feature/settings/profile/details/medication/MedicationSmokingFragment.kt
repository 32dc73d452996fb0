/*
 * Records a smoker's cigarettes per day, set on a bubble seekbar, and a quit date chosen from a
 * date dialog, then passes them to the presenter view of the hosting MedicationActivity.
 * createContentView inflates the layout and builds the binding, and bindViews fills the fields
 * from saved onboarding smoking info or from the "args_smoking_info" argument. The chosen date is
 * kept in stopDate, which the picker callback writes and saveSmokingInfo reads. The binding exists
 * only between createContentView and onDestroyView, and every binding!! access throws outside that
 * window.
 */
package com.lorriro.feature.settings.profile.details.medication

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.allianz.wellness.R
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.model.me.SmokingInfo
import com.lorriro.ui.views.widgets.bubbleseekbar.BubbleSeekbarView
import app.medication.MedicationBaseFragment
import app.medication.MedicationInfoPresenter
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.databinding.FragmentMedicationSmokingBinding as PayloadSyncer
import app.metrics.TextInputUtils

class MedicationSmokingFragment : MedicationBaseFragment() {

    /**
     * Null before createContentView and after onDestroyView.
     */
    private var binding: PayloadSyncer? = null

    /**
     * Filled from saved info, from arguments or from the picker; saveSmokingInfo will not save
     * while it is null.
     */
    var stopDate: LocalDate? = null

    /**
     * The loop walks an empty list and appends nothing, so the label is just the smoking title
     * string.
     */
    private val screenLabel by lazy {
        var label = getString(R.string.onboarding_smoking_title)
        mutableListOf<String>().forEach {
            label += "/$it"
        }
        label
    }

    override fun bindViews() {
        // Declared var because the argument fallback below replaces it.
        var savedSmokingInfo = getOnboardingInfo().smokingInfo

        if (savedSmokingInfo != null && savedSmokingInfo.hasData()) {
            stopDate = savedSmokingInfo.stopping
            displayStopDate(stopDate)
            // Assumes that hasData() implies a count is present; a null count throws here.
            binding!!.cigerettesSeekBar.bubbleValue = savedSmokingInfo.cigarettesPerDay!!
        } else {
            val args = arguments
            // Used only when there is no saved info or it has no data; without the argument both
            // fields stay blank.
            if (args != null && args.containsKey("args_smoking_info")) {
                savedSmokingInfo = args.getParcelable("args_smoking_info")
                stopDate = savedSmokingInfo?.stopping
                displayStopDate(stopDate)
                // A null count leaves the seekbar at its current value.
                savedSmokingInfo?.cigarettesPerDay?.let {
                    binding!!.cigerettesSeekBar.bubbleValue = it
                }
            }
        }

        // With no key listener and no focus, the text cannot be typed, so the date can only come
        // from the picker.
        binding!!.etSmokingDate.setKeyListener(null)
        binding!!.etSmokingDate.isFocusable = false
        binding!!.etSmokingDate.setOnClickListener { showDatePicker() }
    }

    // Opens on today, bounded to a year either side; a detached fragment ignores the click.
    private fun showDatePicker() {
        val context = context ?: return
        val today = LocalDate.now()
        // DatePickerDialog months are zero-based, LocalDate's 1-12 (March is passed as 2).
        val dialog = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val localDate = LocalDate.of(year, month + 1, dayOfMonth)
            stopDate = localDate
            displayStopDate(localDate)
        }, today.year, today.monthValue - 1, today.dayOfMonth)
        // Both bounds fall at local midnight, so the picker spans from the start of the day one
        // year back to the start of the day one year ahead.
        dialog.datePicker.minDate = toEpochMillis(today, -1)
        dialog.datePicker.maxDate = toEpochMillis(today, 1)
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy.
        binding = null
    }

    /**
     * A null date empties the field. A non-null date is formatted in the locale's medium style and
     * clears the quit-date error, so an error raised by saveSmokingInfo goes away once a date is
     * picked.
     */
    fun displayStopDate(date: LocalDate?) {
        binding!!.etSmokingDate.setText(if (date == null)
            null
        else {
            val formatted = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                    .format(date)
            binding!!.stopSmokingDate.setErrorEnabled(false)
            formatted
        })
    }

    /**
     * Shifts the date by the given number of years (negative goes back), takes the start of that
     * day in the device time zone and returns the epoch milliseconds.
     */
    fun toEpochMillis(date: LocalDate, years: Int) =
        date
            .plusYears(years.toLong())
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()

    /**
     * Returns false and shows the quit-date error when no date is set; otherwise it saves, tracks
     * a click and returns true.
     */
    fun saveSmokingInfo(): Boolean {
        val date = stopDate

        if (date == null) {
            binding!!.stopSmokingDate.setError(getString(R.string.onboarding_smoking_quit_date_error))
            return false
        }

        // The seekbar value is read at save time. The activity cast throws outside
        // MedicationActivity, and a null presenter view skips onSmokingSaved while true is still
        // returned.
        val smokingInfo = SmokingInfo(
            cigarettesPerDay = binding!!.cigerettesSeekBar.bubbleValue,
            stopping = date)

        ((activity as MedicationActivity).presenter.view as MedicationInfoPresenter.MedicationInfoView?)?.onSmokingSaved(smokingInfo)

        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.SMOKING_MANAGEMENT)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label is the two enum strings joined with no separator.
        trackPageView("" + EventLabel.ONBOARDING + EventLabel.SMOKING_MANAGEMENT)
    }

    override val screenName: String get() = screenLabel

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_medication_smoking, container, false)
        // Holds the id of the view being looked up, reported if it is missing
        var missingId = R.id.cigerettesSeekBar
        val seekBar = ViewBindings.findChildViewById<View>(view, R.id.cigerettesSeekBar) as BubbleSeekbarView?
        if (seekBar != null) {
            missingId = R.id.etSmokingDate
            val dateText = ViewBindings.findChildViewById<View>(view, R.id.etSmokingDate) as EditText?
            if (dateText != null) {
                missingId = R.id.llSmokingDueDate
                val dueDateLayout = ViewBindings.findChildViewById<View>(view, R.id.llSmokingDueDate) as LinearLayout?
                if (dueDateLayout != null) {
                    missingId = R.id.stopSmokingDate
                    val dateInputLayout = ViewBindings.findChildViewById<View>(view, R.id.stopSmokingDate) as TextInputLayout?
                    if (dateInputLayout != null) {
                        // The root must be a NestedScrollView, or the cast throws.
                        val root = view as NestedScrollView
                        binding = PayloadSyncer.bind(root)
                        return root
                    }
                }
            }
        }
        // Reports the first required view that was not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getTitle(): String = getString(R.string.onboarding_smoking_title)

    companion object {

        private const val DEFAULT_VALUE = 0
    }
}
