/*
 * Checks DateTimeFormatting's relative date labels, value-with-unit text and pattern formatting
 * under Robolectric. setUp sets the default locale to US before each test, because the expected
 * month names and decimal marks depend on it.
 */
package app.metrics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.threeten.bp.ZonedDateTime;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateTimeFormattingTest {
    private Context context;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void dateLabelsNameTodayAndYesterdayAndFormatOtherDays() {
        // Taken from the real clock, so the first two labels are relative to when the test runs.
        // The fixed date below is old enough to get the full format.
        ZonedDateTime now = ZonedDateTime.now();
        assertEquals("Today", DateTimeFormatting.formatDateLabel(context, now));
        assertEquals("Yesterday", DateTimeFormatting.formatDateLabel(context, now.minusDays(1)));
        ZonedDateTime older = ZonedDateTime.of(2020, 3, 9, 12, 0, 0, 0, now.getZone());
        assertEquals("Mar 9, 2020", DateTimeFormatting.formatDateLabel(context, older));
    }

    @Test
    public void valuesWithUnitsDropTrailingZerosAndBlankUnits() {
        assertEquals("3 km", DateTimeFormatting.formatWithUnits(3.0f, "km"));
        // 2.25 becomes 2.2 with one decimal, and the blank unit is dropped along with its space.
        assertEquals("2.2", DateTimeFormatting.formatWithUnits(2.25f, " "));
    }

    @Test
    public void aBadPatternGivesAnEmptyString() {
        // A pattern the formatter cannot use gives an empty result instead of an exception.
        assertEquals("", DateTimeFormatting.formatDate(new java.util.Date(0), "qqq"));
    }
}
