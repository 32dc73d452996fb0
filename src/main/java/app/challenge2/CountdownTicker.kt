/*
 * Turns a one-second tick stream into days, hours and minutes toward an end time, mapping each
 * tick through a ChallengeStepFunction built from this ticker and that end time.
 */
package app.challenge2

import app.challenge.ChallengeStepFunction
import app.di.ClockHolder
import java.util.concurrent.TimeUnit
import org.threeten.bp.ZonedDateTime
import io.reactivex.Observable
import io.reactivex.Scheduler

class CountdownTicker(val timerScheduler: Scheduler,
                      val uiScheduler: Scheduler,
                      val repository: ClockHolder) {

    /**
     * The first tick fires at once, with no initial delay, and the interval never completes by
     * itself.
     */
    fun countdown(endTime: ZonedDateTime): Observable<HoursDaysMinutes> =
            Observable.interval(0L, 1L, TimeUnit.SECONDS, timerScheduler)
                    .observeOn(uiScheduler)
                    .subscribeOn(uiScheduler)
                    .map(ChallengeStepFunction(this, endTime) as io.reactivex.functions.Function<Long, HoursDaysMinutes>)

    data class HoursDaysMinutes(val days: Long, val hours: Long, val minutes: Long)
}
