package daterange

import app.di.ClockHolder
import app.mvp.BasePresenter
import io.reactivex.Scheduler as p_2
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import timber.log.Timber

class DateRangePresenter(
    val startInput: p_2,
    val endInput: p_2,
    val formatter: ClockHolder
) : BasePresenter<DateRangePresenter.Listener>() {

    /**
     * Shows where now stands in the range, by the clock: before the start, the start day; else,
     * with an end, the time left in its largest non-zero unit (minutes, hours or days; e.g. 0 days,
     * 2 hours shows 2 hours), or the end day once none is left.
     */
    fun showRange(start: ZonedDateTime?, end: ZonedDateTime?) {
        val now = ZonedDateTime.now(formatter.clock)
        Timber.d("Start: %s, End: %s, Current: %s", start, end, now)
        val listener = view ?: return
        if (start != null && start.isAfter(now)) {
            listener.onStartDateChanged(start.toLocalDate())
        } else if (end != null) {
            val left = Duration.between(now, end)
            val days = left.toDays()
            val hours = left.minusDays(days).toHours()
            val minutes = left.minusDays(days).minusHours(hours).toMinutes()
            when {
                days == 0L && hours == 0L && minutes > 0L -> listener.onStartEpochChanged(minutes)
                days == 0L && hours > 0L -> listener.onSingleEpochSelected(hours)
                days > 0L -> listener.onEndEpochChanged(days)
                else -> listener.onEndDateChanged(end.toLocalDate())
            }
        }
    }

    /**
     * Receives range updates; start and end are each reported both as an epoch value and as a
     * LocalDate.
     */
    interface Listener {
        fun onStartEpochChanged(epochSecond: Long)
        fun onEndEpochChanged(epochSecond: Long)
        fun onSingleEpochSelected(epoch: Long)
        fun onStartDateChanged(date: LocalDate)
        fun onEndDateChanged(date: LocalDate)
    }

}
