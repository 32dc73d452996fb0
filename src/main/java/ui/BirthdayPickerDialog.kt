package ui

import android.app.DatePickerDialog
import android.content.Context
import app.metrics.DateUtil
import java.util.Calendar
import org.threeten.bp.LocalDate

/**
 * The date picker for a birthday (registration, the questionnaire's birthday step): it opens on
 * [calendar]'s day and offers no day after today.
 */
class BirthdayPickerDialog(
        context: Context?,
        listener: DatePickerDialog.OnDateSetListener,
        calendar: Calendar
) : DatePickerDialog(requireNotNull(context), listener, calendar[Calendar.YEAR],
        calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]) {

    init {
        datePicker.maxDate = System.currentTimeMillis()
    }

    companion object {
        /** Where the picker opens when no birthday is known yet. */
        @JvmField
        val DEFAULT_DATE: LocalDate = LocalDate.of(1990, 1, 1)

        @JvmStatic
        fun defaultCalendar(): Calendar = DateUtil.toCalendar(DEFAULT_DATE)
    }
}
