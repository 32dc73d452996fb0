package com.lorriro.ui.logdata.widgets.views

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.DatePicker
import app.metrics.DateTimeFormatting
import fg.SleepDateSetListener
import fg.SleepEventClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** Logging sleep: the wake and sleep times are picked from the field icons, keeping the other part. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DateTimeLogSleepTest {

    @Test
    fun aPickedTimeOrDateReplacesOnlyThatPartAndIsShown() {
        val view = DateTimeLogSleep(RuntimeEnvironment.getApplication())
        var syncs = 0
        view.listener = object : DateTimeLogSleep.DateTimeLogSleepListener {
            override fun syncSliderWithTimes() { syncs++ }
        }
        val wakeDay = view.calendarWake.toLocalDate()
        view.binding.widgetInputTimeWake.setOnClickListener(
            SleepEventClickListener(view, DateTimeLogSleep.SleepEvent.WAKE, 1))

        // The clock icon opens the time picker of its field; its answer sets the wake time.
        view.binding.iconTimeWake.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(6, 30)
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE)
        assertEquals(LocalTime.of(6, 30), view.calendarWake.toLocalTime())
        assertEquals(wakeDay, view.calendarWake.toLocalDate())
        assertEquals(DateTimeFormatting.formatTime(view.context, view.calendarWake),
            view.binding.widgetInputTimeWake.text.toString())

        // A picked date keeps the time of day; the picker's months count from 0.
        SleepDateSetListener(view.calendarSleep, view, DateTimeLogSleep.SleepEvent.SLEEP)
            .onDateSet(DatePicker(view.context), 2024, 0, 5)
        assertEquals(LocalDate.of(2024, 1, 5), view.calendarSleep.toLocalDate())
        assertEquals(LocalTime.of(23, 0), view.calendarSleep.toLocalTime())
        assertEquals(2, syncs)
    }
}
