/*
 * Turns dates, times, relative spans and numbers into display strings, using the device's locale,
 * time zone and time format. formatDateLabel depends on DateUtil: it checks the zone id, then
 * today, then yesterday, and only then falls back to a localized date. getRelativeTime delegates
 * to getRelativeTimeSpan with fixed resolution and flags. Most helpers are static and keep no
 * state, apart from the shared formatter read from DateUtil.
 */
package app.metrics;

import timber.log.Timber;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.allianz.wellness.R;

import app.changetarget.ui.PathJoiner;
import kotlin.text.StringsKt;
import v4.ErrorFormatter;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

@Deprecated
public class DateTimeFormatting {
    public static String formatDate(Date date, String pattern) {
        try {
            // Uses the default locale and zone. Any exception, such as an invalid pattern or a
            // null date, is logged and yields an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            TimeZone timeZone = TimeZone.getDefault();

            sdf.setTimeZone(timeZone);
            return sdf.format(date);
        } catch (Exception e) {
            Timber.w(ErrorFormatter.format(e, new StringBuilder("Error formatting date: ")));
            return "";
        }
    }

    public static String formatTime(Context context, ZonedDateTime zonedDateTime) {
        // Reuses the device's own time pattern, so 12- or 24-hour output follows system settings.
        // The instant is shown in the system zone.
        return DateTimeFormatter.ofPattern(((SimpleDateFormat) DateFormat.getTimeFormat(context)).toPattern()).format(zonedDateTime.withZoneSameInstant(ZoneId.systemDefault()));
    }

    public static String formatDateLabel(Context context, ZonedDateTime zonedDateTime) {
        FormatStyle formatStyle = FormatStyle.MEDIUM;
        String timeZoneId = DateUtil.getTimeZoneId();
        DateTimeFormatter formatter = DateUtil.isoFormatter;
        StringBuilder builder = new StringBuilder("isInUserTimezone = ").append(timeZoneId).append(" | ");
        builder.append(DateUtil.getTimeZoneId());
        Timber.w(builder.toString());
        // Falls back to a LONG localized date when the zone id is empty or differs from a fresh
        // read of the default.
        if (!(!TextUtils.isEmpty(timeZoneId) && timeZoneId.equals(DateUtil.getTimeZoneId()))) {
            return DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).format(zonedDateTime);
        }
        // Compares only the calendar date, taken in the value's own zone, against the system's
        // current date.
        if (DateUtil.isToday(zonedDateTime.toLocalDate())) {
            return context.getString(R.string.today);
        }
        // isYesterday counts whole days back from today's midnight, so it is given the day's start:
        // a time later on the day before would count as less than one day back.
        if (DateUtil.isYesterday(DateUtil.toStartOfDay(zonedDateTime.toLocalDate()))) {
            return context.getString(R.string.yesterday);
        }
        // Other past dates and any future dates get the MEDIUM localized style.
        return DateTimeFormatter.ofLocalizedDate(formatStyle).format(zonedDateTime);
    }

    public static String getRelativeTime(ZonedDateTime zonedDateTime) {
        if (zonedDateTime == null) {
            return "";
        }
        // A null time yields an empty string. Otherwise the span uses a one-second minimum
        // resolution.
        return getRelativeTimeSpan(zonedDateTime, 1000, 524306);
    }

    public static String getRelativeTimeSpan(ZonedDateTime zonedDateTime, long minResolution, int flags) {
        // The span is measured against the current instant, so the same value reads differently as
        // time passes.
        ZonedDateTime now = ZonedDateTime.now();
        CharSequence relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(
                zonedDateTime.toInstant().toEpochMilli(),
                now.toInstant().toEpochMilli(),
                minResolution,
                flags);
        return relativeTimeSpanString.toString();
    }

    public static final String formatWithUnits(float value, String units) {

        // Formats the number in the default locale with at most one fractional digit; in an
        // English locale 12.34 gives "12.3". Blank units return the number alone.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        String string = numberFormat.format(value);

        return StringsKt.isBlank(units) ? string : PathJoiner.join(string, " ", units);

    }
}
