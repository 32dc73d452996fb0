package ui

import android.app.DatePickerDialog
import android.content.Context
import app.metrics.DateUtil
import java.util.Calendar
import org.threeten.bp.LocalDate

/**
 * The date-of-birth picker (onboarding's birthday step, the registration): opens at [calendar]'s
 * day and lets no day after today be picked.
 */
class BirthdayPickerDialog(
        context: Context?,
        dateSetListener: DatePickerDialog.OnDateSetListener,
        calendar: Calendar
) : DatePickerDialog(context!!, dateSetListener, calendar[Calendar.YEAR],
        calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]) {

    init {
        datePicker.maxDate = System.currentTimeMillis()
    }

    companion object {
        /** Where the picker opens when no birthday is known yet: 1 January, 30 years ago. */
        @JvmField
        val DEFAULT_DATE: LocalDate = LocalDate.now().minusYears(30).withDayOfYear(1)

        @JvmStatic
        fun defaultCalendar(): Calendar = DateUtil.toCalendar(DEFAULT_DATE)
    }
}
