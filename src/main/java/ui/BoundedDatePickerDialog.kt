/*
 * Shows a date picker limited to a window around today and starting at the given calendar's date.
 * The init block turns minDateOffset days back and maxDateOffset days ahead into epoch-millisecond
 * bounds in the system time zone. It then sets the initial date again once the bounds are in
 * place. onClick passes a confirmed date straight to the listener.
 */
package ui

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import app.metrics.DateUtil
import java.util.Calendar
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * [DatePickerDialog]-based date picker dialog with bounds
 */
internal class BoundedDatePickerDialog(
        context: Context,
        private val dateSetListener: DatePickerDialog.OnDateSetListener,
        calendar: Calendar,
        minDateOffset: Long,
        maxDateOffset: Long
) : DatePickerDialog(context, dateSetListener, calendar[Calendar.YEAR],
        calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]) {

    init {
        // The lower bound is midnight at the start of the day minDateOffset days before today. For
        // example, offset 7 on the 10th gives 00:00 on the 3rd.
        val minDateMillis = Instant.from(
                ZonedDateTime.of(
                        LocalDateTime.of(
                                LocalDate.now()
                                        .minusDays(minDateOffset),
                                LocalTime.MIN
                        ),
                        ZoneId.systemDefault()
                )
        ).toEpochMilli()

        datePicker.minDate = minDateMillis
        // The upper bound goes through DateUtil.toStartOfDay, so its time of day depends on
        // that helper.
        val maxDaysMillis = Instant.from(
                ZonedDateTime.of(
                        DateUtil.toStartOfDay(
                                LocalDate.now()
                                        .plusDays(maxDateOffset)
                        ),
                        ZoneId.systemDefault()
                )
        ).toEpochMilli()
        datePicker.maxDate = maxDaysMillis
        // The start date is set after both bounds, so it is applied within the final range.
        datePicker.updateDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH])

        this.setTitle(null)

    }

    // The positive button reports the date currently shown by the picker
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // datePicker.month is zero-based, as in Calendar.
            dateSetListener.onDateSet(
                    datePicker, datePicker.year, datePicker.month,
                    datePicker.dayOfMonth
            )
        } else {
            // All other buttons keep DatePickerDialog's default handling.
            super.onClick(dialog, which)
        }
    }
}
