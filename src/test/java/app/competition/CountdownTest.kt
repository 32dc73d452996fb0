/*
 * Checks the countdown text on a challenge card and the ticker of time left. Both read a
 * ClockHolder fixed at the instant held in now. The formatter goes through CountdownPresenter, and
 * once the presenter is detached it is expected to give an empty string.
 */
package app.competition

import android.app.Application
import app.challenge2.CountdownTicker
import app.di.ClockHolder
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.Clock
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/** A challenge card's countdown text and the ticking countdown of a challenge about to start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CountdownTest {
    private val now = ZonedDateTime.of(2024, 3, 10, 12, 0, 0, 0, ZoneOffset.UTC)
    /**
     * A fixed clock, so every reading of the current time by the code under test equals now.
     */
    private val clock = ClockHolder().apply { clock = Clock.fixed(now.toInstant(), ZoneOffset.UTC) }
    private val presenter = CountdownPresenter(clock)
    private val formatter = CompetitionCountdownFormatter(RuntimeEnvironment.getApplication(), presenter)

    @Test
    fun beforeTheStartTheLargestUnitLeftShows() {
        // 45 minutes before the start shows minutes; the end date plays no part before the start.
        assertEquals("Starts in 45 minutes", formatter.formatCountdown(now.plusMinutes(45), now.plusDays(3)))
        // 2 h 30 min left shows 2 hours: only the largest unit, with the rest dropped.
        assertEquals("Starts in 2 hours", formatter.formatCountdown(now.plusHours(2).plusMinutes(30), null))
        // 27 h 20 min left shows 1 day.
        assertEquals("Starts in 1 day", formatter.formatCountdown(now.plusHours(27).plusMinutes(20), null))
    }

    @Test
    fun afterTheStartItCountsToTheEndThenShowsTheEndDate() {
        assertEquals("Ends in 5 days", formatter.formatCountdown(now.minusDays(1), now.plusDays(5).plusHours(1)))
        // Once the end has passed, the text switches to the end date, written as month, day and
        // year.
        assertEquals("Ended Mar 08, 2024", formatter.formatCountdown(now.minusDays(5), now.minusDays(2)))
    }

    @Test
    fun withoutItsViewTheFormatterShowsNothing() {
        presenter.detach()
        assertEquals("", formatter.formatCountdown(now.plusMinutes(45), null))
    }

    @Test
    fun theTickerGivesTheDaysHoursAndMinutesLeftOnEachTick() {
        val timer = TestScheduler()
        // The ticker's timing runs on the TestScheduler, so no tick happens until triggerActions;
        // values are delivered on trampoline.
        val ticks = CountdownTicker(timer, Schedulers.trampoline(), clock).countdown(now.plusHours(27).plusMinutes(20)).test()
        timer.triggerActions()
        // 27 h 20 min left splits into 1 day, 3 hours and 20 minutes, given in the constructor
        // order asserted here.
        ticks.assertValue(CountdownTicker.HoursDaysMinutes(1, 3, 20))
    }
}
