/*
 * Turns a competition's start and finish times into one localized countdown label, choosing
 * minutes, hours, days or a date. The formatter is itself the presenter's view: it attaches on
 * construction, and formatCountdown then calls back through presenter.view for each label. The
 * current time comes from the presenter's clock holder. A start that is still in the future takes
 * priority over the finish; otherwise the finish is measured.
 */
package app.competition

import android.content.Context
import android.text.format.DateFormat
import com.allianz.wellness.R
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class CompetitionCountdownFormatter(val context: Context, val presenter: CountdownPresenter) : CountdownPresenter.CountdownView {

    init {
        // formatCountdown returns an empty string until the presenter reports itself attached, and
        // its presenter.view!! calls need the view set, so this must run before any formatting.
        presenter.attach(this)
    }

    override fun endsInMinutes(minutes: Long): String {
        // The Long count is narrowed to Int only to pick the plural form; the full Long is still
        // passed as the format argument. The same holds for every plural method here.
        return context.resources.getQuantityString(R.plurals.competition_end_minutes, minutes.toInt(), minutes)
    }

    override fun startsInMinutes(minutes: Long): String {
        return context.resources.getQuantityString(R.plurals.competition_start_minutes, minutes.toInt(), minutes)
    }

    override fun endedOn(date: LocalDate): String {
        // A fixed pattern gives an abbreviated month, two-digit day and four-digit year, while
        // startedOn follows the device's own date format.
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM dd, yyyy")

        return context.getString(R.string.ended_date, date.format(formatter))
    }

    override fun startedOn(date: LocalDate): String {
        val formatter: java.text.DateFormat = DateFormat.getDateFormat(context)

        // Android's DateFormat formats java.util.Date, so the LocalDate is taken to midnight in
        // the system default zone and converted to a Date first.
        return context.getString(R.string.started, formatter.format(DateTimeUtils.toDate(date.atStartOfDay(ZoneId.systemDefault()).toInstant())))
    }

    override fun endsInDays(days: Long): String {
        return context.resources.getQuantityString(R.plurals.competition_end_days, days.toInt(), days)
    }

    override fun startsInDays(days: Long): String {
        return context.resources.getQuantityString(R.plurals.competition_start_days, days.toInt(), days)
    }

    override fun endsInHours(hours: Long): String {
        return context.resources.getQuantityString(R.plurals.competition_end_hours, hours.toInt(), hours)
    }

    override fun startsInHours(hours: Long): String {
        return context.resources.getQuantityString(R.plurals.competition_start_hours, hours.toInt(), hours)
    }

    /**
     * Returns an empty string when the presenter is detached, or when start is null or not in the
     * future and finish is null.
     */
    fun formatCountdown(start: ZonedDateTime?, finish: ZonedDateTime?): String {
        if (!presenter.isAttached()) {
            return ""
        }

        val now = ZonedDateTime.now(presenter.clock.clock)
        var duration: Duration? = null
        if (start != null && start.isAfter(now)) {
            duration = Duration.between(now, start)

            // Only the largest nonzero unit is shown: 1 day 2 hours 30 minutes gives
            // startsInDays(1), and 90 minutes gives days 0 and hours 1, so startsInHours(1).
            val days = duration.toDays()
            val hours = duration.minusDays(days).toHours()
            // Fewer than 60 seconds before the start leaves days, hours and minutes all at zero,
            // so no count matches and startedOn is returned.
            val minutes = duration.minusDays(days).minusHours(hours).toMinutes()

            // Less than an hour left, so show the remaining minutes
            if (days == 0L && hours == 0L && minutes > 0) {
                return presenter.view!!.startsInMinutes(minutes)
            }

            if (days == 0L && hours > 0) {
                return presenter.view!!.startsInHours(hours)
            }

            // At least a day left, so show the remaining days
            if (days > 0) {
                return presenter.view!!.startsInDays(days)
            }

            // Otherwise show the start date
            return presenter.view!!.startedOn(start.toLocalDate())

        } else if (finish != null) {
            // For a finish already passed the duration is negative, and the conversions truncate
            // toward zero, so all parts are zero or negative and endedOn is returned.
            duration = Duration.between(now, finish)

            val days = duration.toDays()
            val hours = duration.minusDays(days).toHours()
            val minutes = duration.minusDays(days).minusHours(hours).toMinutes()
            // Less than an hour left, so show the remaining minutes
            if (days == 0L && hours == 0L && minutes > 0) {
                return presenter.view!!.endsInMinutes(minutes)
            }

            if (days == 0L && hours > 0) {
                return presenter.view!!.endsInHours(hours)
            }

            // At least a day left, so show the remaining days
            if (days > 0) {
                return presenter.view!!.endsInDays(days)
            }

            // Otherwise show the finish date
            return presenter.view!!.endedOn(finish.toLocalDate())
        }
        return ""
    }
}
