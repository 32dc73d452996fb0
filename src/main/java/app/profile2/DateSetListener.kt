/*
 * Single DatePickerDialog listener shared by the profile, medication, onboarding and register
 * screens. It picks the screen by the runtime type of target, turns the picked year, month and day
 * into a date, and stores and shows it on that screen. Some screens also store the date in their
 * journey info. DatePicker reports the month from 0, so branches that build a LocalDate directly
 * add 1. For example, 5 March arrives as month 2 and becomes LocalDate.of(year, 3, 5). The
 * birthday and register branches pass the raw month to DateUtil.createDate instead.
 */
package app.profile2

import android.app.DatePickerDialog
import android.widget.DatePicker
import app.metrics.DateUtil.createDate as getLocalDate
import app.metrics.TextInputUtils
import com.lorriro.feature.settings.profile.details.medication.MedicationActivity
import com.lorriro.feature.settings.profile.details.medication.MedicationDueDateFragment
import com.lorriro.feature.settings.profile.details.medication.MedicationEstimatedDateFragment
import com.lorriro.feature.settings.profile.details.medication.MedicationSmokingFragment
import com.lorriro.ui.account.fragments.MimedorRegisterFragment
import onboarding.BirthdayFragment
import onboarding.DueDateFragment
import onboarding.EstimatedDateFragment
import onboarding.OnboardingSmokingFragment
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * target is typed Any so that one listener class can serve unrelated fragments. Dispatch happens
 * only in onDateSet, in the order of the when branches.
 */
class DateSetListener(private val target: Any)
    : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        when (target) {
            is ProfileDetailsFragment -> target.apply {
                // The raw 0-based month goes to calendar.set, while the shown birthday is built by
                // createDate from the same raw values.
                calendar.set(year, month, dayOfMonth)
                showBirthday(getLocalDate(year, month, dayOfMonth))
            }
            is MedicationDueDateFragment -> target.apply {
                // journeyInfo is nullable here. When it is null the date is still shown but not
                // stored.
                val localDate = LocalDate.of(year, month + 1, dayOfMonth)
                journeyInfo?.dueDate = localDate
                showDueDate(localDate)
            }
            is MedicationEstimatedDateFragment -> target.apply {
                val localDate = LocalDate.of(year, month + 1, dayOfMonth)
                // The picked date is stored and shown; the activity gets the due date, 280 days
                // (40 weeks) later.
                val lastPeriodStartedDate = localDate
                journeyInfo?.setLastPeriodStartedDate(lastPeriodStartedDate, false)
                // FormatStyle.MEDIUM follows the device locale, so the field text differs between
                // locales for the same date.
                val formatString = lastPeriodStartedDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                // binding must be non-null, meaning the fragment's view must still exist when the
                // date is set. The !! throws otherwise.
                binding!!.inputField.also {
                    // Any earlier validation error is cleared before the new date text is written.
                    TextInputUtils.showError(it, null, null)
                    TextInputUtils.setTextSafe(it, formatString)
                }
                (activity as MedicationActivity).notifyPregnancyResult(lastPeriodStartedDate.plusDays(280L))
            }
            is MedicationSmokingFragment ->
                target.apply {
                    val localDate = LocalDate.of(year, month + 1, dayOfMonth)
                    stopDate = localDate
                    displayStopDate(localDate)
                }
            is MimedorRegisterFragment -> target.apply {
                val date = getLocalDate(year, month, dayOfMonth)
            }
            is BirthdayFragment -> target.apply {
                // The stored birthday is read back for formatting, so the field always shows what
                // was just saved.
                onboardingInfo.birthday = getLocalDate(year, month, dayOfMonth)
                formatBirthday(onboardingInfo.birthday)
            }
            is DueDateFragment -> target.apply {
                val localDate = LocalDate.of(year, month + 1, dayOfMonth)

                journeyInfo.dueDate = localDate
                showDate(localDate)
            }
            is EstimatedDateFragment -> target.apply {
                val localDate = LocalDate.of(year, month + 1, dayOfMonth)

                journeyInfo.setLastPeriodStartedDate(localDate, false)
                showDate(localDate)
            }
            else -> {
                // Any target not matched above must be an OnboardingSmokingFragment. Another type
                // makes this cast throw a ClassCastException.
                target as OnboardingSmokingFragment
                target.apply {
                    val localDate = LocalDate.of(year, month + 1, dayOfMonth)
                    stopDate = localDate
                    updateDateField(localDate)
                }
            }
        }
    }
}
