/*
 * A LinearLayout that holds a sleep start time and a wake time and shows each one as a date label
 * plus a formatted time in its own text fields. The init block inflates the layout into this view
 * and checks that all eight child views exist before it creates the binding. It then gives each of
 * the four icons a SleepFieldClickListener with its own index. setTime is the write path: it
 * stores the value, refreshes only that event's two fields, then asks the listener to resync its
 * slider. Until setTime or an update*Label method runs, the fields show nothing derived from the
 * defaults.
 */
package com.lorriro.ui.logdata.widgets.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import android.view.View
import com.allianz.wellness.databinding.WidgetSleepDateTimeBinding
import app.metrics.DateTimeFormatting
import com.allianz.wellness.R
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import fg.SleepFieldClickListener

class DateTimeLogSleep @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Called at the end of every setTime, after both stored times and the changed fields are
     * current.
     */
    interface DateTimeLogSleepListener {
        fun syncSliderWithTimes()
    }

    enum class SleepEvent {
        SLEEP, WAKE
    }

    /**
     * Assigned only after every child lookup in init has succeeded.
     */
    @JvmField
    val binding: WidgetSleepDateTimeBinding
    /**
     * Callers can only change this through setTime, so the text fields and the stored time are
     * always updated together.
     */
    var calendarSleep: ZonedDateTime = DEFAULT_SLEEP_START_TIME
        private set
    var calendarWake: ZonedDateTime = DEFAULT_SLEEP_WAKE_TIME
        private set
    var listener: DateTimeLogSleepListener? = null

    init {
        // Passing this as the parent attaches the inflated children here, so the lookups below
        // search inside this view.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_sleep_date_time, this)

        // Every view of the layout is required; a missing one fails with its resource name
        fun missingView(id: Int) = NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        // Each lookup throws missingView when the id is absent; a view of the wrong type fails the
        // cast with a ClassCastException instead.
        val iconDateSleep = ViewBindings.findChildViewById<View>(this, R.id.icon_date_sleep) as ImageView?
            ?: throw missingView(R.id.icon_date_sleep)
        val iconDateWake = ViewBindings.findChildViewById<View>(this, R.id.icon_date_wake) as ImageView?
            ?: throw missingView(R.id.icon_date_wake)
        val iconTimeSleep = ViewBindings.findChildViewById<View>(this, R.id.icon_time_sleep) as ImageView?
            ?: throw missingView(R.id.icon_time_sleep)
        val iconTimeWake = ViewBindings.findChildViewById<View>(this, R.id.icon_time_wake) as ImageView?
            ?: throw missingView(R.id.icon_time_wake)
        val widgetInputDateSleep = ViewBindings.findChildViewById<View>(this, R.id.widget_input_date_sleep) as EditText?
            ?: throw missingView(R.id.widget_input_date_sleep)
        val widgetInputDateWake = ViewBindings.findChildViewById<View>(this, R.id.widget_input_date_wake) as EditText?
            ?: throw missingView(R.id.widget_input_date_wake)
        val widgetInputTimeSleep = ViewBindings.findChildViewById<View>(this, R.id.widget_input_time_sleep) as EditText?
            ?: throw missingView(R.id.widget_input_time_sleep)
        val widgetInputTimeWake = ViewBindings.findChildViewById<View>(this, R.id.widget_input_time_wake) as EditText?
            ?: throw missingView(R.id.widget_input_time_wake)
        binding = WidgetSleepDateTimeBinding.bind(this)

        // The index tells the listener which of the four icons was clicked
        iconDateSleep.setOnClickListener(SleepFieldClickListener(this, 0))
        iconDateWake.setOnClickListener(SleepFieldClickListener(this, 1))
        iconTimeSleep.setOnClickListener(SleepFieldClickListener(this, 2))
        iconTimeWake.setOnClickListener(SleepFieldClickListener(this, 3))
    }

    /**
     * Read-only access that matches setTime, so callers can choose the stored time by event rather
     * than by field name.
     */
    fun getTime(event: SleepEvent): ZonedDateTime {
        return when (event) {
            SleepEvent.WAKE -> calendarWake
            SleepEvent.SLEEP -> calendarSleep
        }
    }

    /**
     * Stores the time, then refreshes the date label and time field for that event only. A null
     * listener skips the slider sync.
     */
    fun setTime(time: ZonedDateTime, event: SleepEvent) {
        when (event) {
            SleepEvent.SLEEP -> {
                calendarSleep = time
                updateSleepLabel()
                // The text comes from the value just stored, so the field shows the time formatted
                // for the current context's settings.
                binding.widgetInputTimeSleep.setText(DateTimeFormatting.formatTime(context, calendarSleep))
            }
            SleepEvent.WAKE -> {
                calendarWake = time
                updateWakeLabel()
                binding.widgetInputTimeWake.setText(DateTimeFormatting.formatTime(context, calendarWake))
            }
        }

        listener?.syncSliderWithTimes()
    }

    /**
     * The formatted date is inserted as the format argument of the sleep_went_to string resource.
     */
    fun updateSleepLabel() {
        binding.widgetInputDateSleep.setText(context.getString(sleepWentToLabel, DateTimeFormatting.formatDateLabel(context, calendarSleep)))
    }

    fun updateWakeLabel() {
        binding.widgetInputDateWake.setText(context.getString(sleepWokeUpLabel, DateTimeFormatting.formatDateLabel(context, calendarWake)))
    }

    /**
     * Both defaults are computed once, when the class is first loaded, in the system default zone.
     * Example: if the class loads at 10:00 on a day D, sleep defaults to 23:00 on D-1 and wake
     * defaults to 07:00 on D, an eight-hour span. The values stay the same even if the app keeps
     * running past midnight.
     */
    companion object {
        @JvmField
        val DEFAULT_SLEEP_START_TIME = ZonedDateTime.now().minus(1, ChronoUnit.DAYS).with(LocalTime.of(23, 0))
        @JvmField
        val DEFAULT_SLEEP_WAKE_TIME = ZonedDateTime.now().with(LocalTime.of(7, 0))

        /**
         * Resource ids of the format strings used by the two label methods.
         */
        private val sleepWentToLabel = R.string.sleep_went_to
        private val sleepWokeUpLabel = R.string.sleep_woke_up
    }
}
