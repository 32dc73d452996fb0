/*
 * Asks for a pregnancy due date in a read-only text field whose clicks go to
 * MedicationDateClickListener, one index for the field and one for the unknown-date control.
 * bindViews picks the JourneyPregnancyInfo to edit: the one from onboarding info if there is one,
 * otherwise a new one seeded from the "args_due_date" argument. showDueDate writes a date into the
 * field. validateAndSubmit requires that date to fall between today and 280 days ahead before
 * passing it to MedicationActivity.
 */
package com.lorriro.feature.settings.profile.details.medication

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.databinding.FragmentMedicationDueDateBinding as DispatchTask
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.analytics.enums.EventLabel.DUE_DATE
import com.lorriro.analytics.enums.EventLabel.ONBOARDING
import com.lorriro.rest.model.onboarding.JourneyPregnancyInfo
import app.medication.MedicationBaseFragment
import app.medication.MedicationDateClickListener
import org.threeten.bp.LocalDate
import org.threeten.bp.Period
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import app.metrics.TextInputUtils
import app.metrics.TextInputUtils.setFocusClickListener

class MedicationDueDateFragment : MedicationBaseFragment() {

    /**
     * Lazy because getString needs an attached fragment. Folding an empty list leaves the label
     * equal to the title string.
     */
    private val screenLabel: String by lazy {
        listOf<String>()
            .fold(getString(R.string.onboarding_due_date_title)) { acc, s -> "$acc/$s" }
    }

    private var binding: DispatchTask? = null
    var journeyInfo: JourneyPregnancyInfo? = null

    companion object {
        const val defaultIndex = 0
    }

    override val screenName: String get() = screenLabel

    override fun getTitle() = getString(R.string.onboarding_due_date_title)

    override fun bindViews() {
        // When onboarding has no pregnancy info, a fresh object is used and prefilled from the
        // argument.
        if (getOnboardingInfo().journeyInfo == null || getOnboardingInfo().journeyInfo !is JourneyPregnancyInfo) {
            journeyInfo = JourneyPregnancyInfo()
            // look for due date in args
            if (arguments != null && requireArguments().containsKey("args_due_date")) {
                (arguments?.getSerializable("args_due_date") as LocalDate?)?.let {
                    journeyInfo?.dueDate = it
                    showDueDate(it)
                }
            }
        }
        // Existing onboarding pregnancy journey info replaces whatever was set above.
        (getOnboardingInfo().journeyInfo as? JourneyPregnancyInfo)?.let {
            journeyInfo = it
        }

        // A null key listener stops keyboard typing, so the field only changes through
        // showDueDate.
        binding!!.dueDateText.setKeyListener(null)
        binding!!.dueDateText.setOnClickListener(MedicationDateClickListener(this, defaultIndex))
        binding!!.unknownDueDate.setOnClickListener(MedicationDateClickListener(this, defaultIndex + 1))

        // Set on whichever object was chosen above, which may be the one shared with the
        // onboarding info.
        journeyInfo?.dueDateSelected = true

        setFocusClickListener(binding!!.dueDateText)

        trackPageView("$ONBOARDING$DUE_DATE")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun showDueDate(date: LocalDate) {
        // Uses the device locale's medium date style.
        val dateString: String = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
        TextInputUtils.showError(binding!!.dueDateText, null, null)
        TextInputUtils.setTextSafe(binding!!.dueDateText, dateString)
    }

    /**
     * Relies on bindViews having set journeyInfo, which the `!!` below assumes.
     */
    fun validateAndSubmit(): Boolean {
        if (TextUtils.isEmpty(binding!!.dueDateText.text.toString())) {
            TextInputUtils.showError(binding!!.dueDateText, getString(R.string.required), null)
            return false
        }

        // validate due date
        val dueDate = journeyInfo!!.dueDate
        val today = LocalDate.now()
        // Negative when the due date is before today, which rejects past dates; today itself
        // passes.
        val timeFromToday = Period.between(today, dueDate)
        if (timeFromToday.isNegative) {
            TextInputUtils.showError(binding!!.dueDateText, getString(R.string.past_due_date_error), null)
            return false
        }
        // The upper bound is inclusive. With today as day 0, a due date on day 280 gives a zero
        // period and passes, while day 281 gives a positive period and fails.
        val oneYearAway = today.plusDays(280)
        val timeBeforeOneYear = Period.between(oneYearAway, dueDate)
        if (!timeBeforeOneYear.isNegative && !timeBeforeOneYear.isZero) {
            TextInputUtils.showError(binding!!.dueDateText, getString(R.string.future_due_date_error), null)
            return false
        }

        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.DUE_DATE)
        (activity as MedicationActivity).notifyPregnancyResult(journeyInfo!!.dueDate)
        return true
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_medication_due_date, container, false)
        // Tracks the id being looked up, so the exception names the first view that was not found.
        var id = R.id.dueDateText
        val dueDateText = ViewBindings.findChildViewById<EditText>(view, id)
        if (dueDateText != null) {
            id = R.id.unknownDueDate
            val unknownDueDate = ViewBindings.findChildViewById<TextView>(view, id)
            if (unknownDueDate != null) {
                return DispatchTask.bind(view).also { binding = it }.root
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
