/*
 * Holds the clock for the countdown and declares the eight label callbacks a view supplies, four
 * for starts and four for ends, in days, hours, minutes or a date.
 */
package app.competition

import app.di.ClockHolder
import app.mvp.BasePresenter
import org.threeten.bp.LocalDate

class CountdownPresenter(val clock: ClockHolder) : BasePresenter<CountdownPresenter.CountdownView>() {

    interface CountdownView {

        fun startsInDays(days: Long): String

        fun startsInHours(hours: Long): String

        fun startsInMinutes(minutes: Long): String

        fun startedOn(date: LocalDate): String

        fun endsInDays(days: Long): String

        fun endsInHours(hours: Long): String

        fun endsInMinutes(minutes: Long): String

        fun endedOn(date: LocalDate): String

    }
}
