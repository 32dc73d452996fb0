package app.challenge2

import app.di.ClockHolder
import java.util.concurrent.TimeUnit
import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime
import io.reactivex.Observable
import io.reactivex.Scheduler

class CountdownTicker(val timerScheduler: Scheduler,
                      val uiScheduler: Scheduler,
                      val repository: ClockHolder) {

    /**
     * Emits at once, then every second on the timer scheduler; each tick is mapped on the UI
     * scheduler.
     */
    fun countdown(endTime: ZonedDateTime): Observable<HoursDaysMinutes> =
            Observable.interval(0L, 1L, TimeUnit.SECONDS, timerScheduler)
                    .observeOn(uiScheduler)
                    .subscribeOn(uiScheduler)
                    .map {
                        // Recomputed from the clock on each tick; hours and minutes are what is
                        // left after the larger units.
                        val duration = Duration.between(ZonedDateTime.now(repository.clock), endTime)
                        val days = duration.toDays()
                        val hours = duration.minusDays(days).toHours()
                        HoursDaysMinutes(days, hours, duration.minusDays(days).minusHours(hours).toMinutes())
                    }

    data class HoursDaysMinutes(val days: Long, val hours: Long, val minutes: Long)
}
