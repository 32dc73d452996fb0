/*
 * Renders a date range as text in a TextView that acts as the listener of a DateRangePresenter.
 * The constructor builds the presenter from a scheduler provider, the Android main-thread
 * scheduler and a clock holder, then attaches this view to it. startCountdown asks the presenter
 * to evaluate the two dates on every tick. The presenter answers through one of the listener
 * callbacks, which write a countdown phrase or a formatted start or end date into the text.
 * Leaving the window detaches the presenter.
 */
package com.lorriro.feature.challenge.detail.startendtextview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import api.SchedulerProvider
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import app.challenge2.ChallengeErrorLogger.COUNTDOWN as CountdownErrorHandler
import daterange.DateRangePresenter
import app.di.AppComponentImpl
import app.di.DependencyModule
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import io.reactivex.android.schedulers.AndroidSchedulers

class StartEndTextView : TextView, DateRangePresenter.Listener {
    /**
     * Both shorter constructors delegate to the three-argument one, so the presenter is always
     * created and attached.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        val component = LorriroApp.instance.component as AppComponentImpl
        presenter = DateRangePresenter(
                SchedulerProvider.provideInstance(),
                AndroidSchedulers.mainThread(),
                DependencyModule.provideClockHolder(component.appModule))
        // Attaching here means callbacks can update the text as soon as the first tick arrives.
        presenter.attach(this)
    }

    lateinit var presenter: DateRangePresenter

    override fun onStartEpochChanged(startEpoch: Long) {
        // The Int form of the value picks the plural category, while the full Long is the format
        // argument. For example, 1 selects the singular form of plural_minutes and 5 the plural
        // form in English.
        val minutes = resources.getQuantityString(
                R.plurals.plural_minutes, startEpoch.toInt(), startEpoch)
        setCountdownText(minutes)
    }

    override fun onEndEpochChanged(endEpoch: Long) {
        val days = resources.getQuantityString(
                R.plurals.plural_days, endEpoch.toInt(), endEpoch)
        setCountdownText(days)
    }

    override fun onSingleEpochSelected(singleEpoch: Long) {
        // Uses plural_hours and is formatted the same way as the other two epoch callbacks.
        val hour = resources.getQuantityString(R.plurals.plural_hours, singleEpoch.toInt(), singleEpoch)
        setCountdownText(hour)
    }

    override fun onStartDateChanged(startDate: LocalDate) {
        // ofPattern without a locale uses the default locale, so month names follow the device
        // language.
        val formatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy")
        setText(context.getString(R.string.will_start,
                startDate.format(formatter)))
    }

    override fun onEndDateChanged(endDate: LocalDate) {
        val formatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy")
        setText(context.getString(R.string.ended_date, endDate.format(formatter)))
    }

    /**
     * The dates may be null. They are captured unchanged and passed to showRange on every tick.
     */
    fun startCountdown(startDate: ZonedDateTime?, endate: ZonedDateTime?) {
        // The interval emits at once (zero initial delay) and then every second on
        // presenter.startInput. Subscription and delivery both use presenter.endInput, and
        // presenter.showRange receives the two dates on each tick.
        val subscription = Observable.interval(0, 1, TimeUnit.SECONDS, presenter.startInput)
                .subscribeOn(presenter.endInput)
                .observeOn(presenter.endInput)
                .subscribe({ presenter.showRange(startDate, endate) }, CountdownErrorHandler)
        // The subscription is handed to the presenter rather than kept in this view.
        presenter.addSubscription(subscription)
    }

    /**
     * All three epoch callbacks funnel their plural phrase through this one wrapper string.
     */
    fun setCountdownText(time: String) {
        setText(context.getString(R.string.challenge_days_hours_minutes_left, time))
    }

    /**
     * Pairs with the attach in the constructor.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach()
    }
}
