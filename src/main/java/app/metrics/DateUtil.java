/*
 * Converts between LocalDate, LocalDateTime, ZonedDateTime and Calendar, parses timestamps with
 * one shared pattern, and answers today and yesterday checks against the system clock.
 * Zone-dependent conversions use the system default zone. The today and yesterday checks read the
 * current date on each call.
 */
package app.metrics;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

import interop.CoroutineUtils;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import timber.log.Timber;

public class DateUtil {

    /**
     * The offset is matched by Z, which accepts forms such as +0100 without a colon.
     */
    public static final DateTimeFormatter isoFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    public static long daysBetween(LocalDate date, LocalDate date2) {
        return ChronoUnit.DAYS.between(date, date2);
    }

    public static Calendar toCalendar(LocalDate localDate) {
        // The date's midnight is taken in the system zone before conversion to a Calendar.
        return CoroutineUtils.toGregorianCalendar(ZonedDateTime.of(toStartOfDay(localDate), ZoneId.systemDefault()));
    }

    public static Calendar toCalendarOrToday(LocalDate localDate) {
        // Null means today's date.
        if (localDate == null) {
            localDate = LocalDate.now();
        }
        return toCalendar(localDate);
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static LocalDateTime toStartOfDay(LocalDate localDate) {
        LocalTime localTime = LocalTime.MIDNIGHT;
        // A null date throws NullPointerException here instead of producing a value.
        Objects.requireNonNull(localDate);
        return LocalDateTime.of(localDate, localTime);
    }

    public static LocalDate createDate(int year, int month, int day) {
        Calendar instance = Calendar.getInstance();
        // The month goes straight to Calendar.set, so it is zero-based (0 is January). Hour and
        // minute keep the current time of day.
        instance.set(year, month, day);
        return CoroutineUtils.toZonedDateTime(instance).toLocalDate();
    }

    public static ZonedDateTime parseIsoDateTime(String str) {
        // Null or empty input yields null. A non-empty string that does not match the pattern
        // throws a parse exception.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return ZonedDateTime.parse(str, isoFormatter);
    }

    public static boolean isToday(LocalDate localDate) {
        StringBuilder builder = new StringBuilder("isToday= ");
        LocalDateTime now = LocalDateTime.now();
        builder.append(ChronoUnit.DAYS.between(localDate, now));
        Timber.d(builder.toString());
        // 0 means the same calendar day. The logged value above is for debugging only and does not
        // affect the result.
        return daysBetween(localDate, LocalDate.now()) == 0;
    }

    public static boolean isYesterday(LocalDateTime localDateTime) {
        LocalTime localTime = LocalTime.MIDNIGHT;
        LocalDate today = LocalDate.now();
        LocalDateTime midnight = LocalDateTime.of(today, localTime);
        // True only when the value is before today's midnight and exactly one whole day before it.
        // Yesterday's midnight gives 1 (true), yesterday at 10:00 gives 0 whole days (false), and
        // two days back gives 2 (false).
        if (!localDateTime.isBefore(midnight) || ChronoUnit.DAYS.between(localDateTime, midnight) != 1) {
            return false;
        }
        return true;
    }
}
