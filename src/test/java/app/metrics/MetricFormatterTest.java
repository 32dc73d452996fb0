/*
 * Checks MetricFormatter's unit rules and UnitFormatter's static helpers against the app's string
 * resources. setUp sets the US locale, which the expected grouping and decimal marks need. It
 * builds the formatter on a StringResource that forwards both lookups straight to the Robolectric
 * context. format takes a value, a unit name and a metric type name. The cases show that a known
 * unit decides the output, and that the type is used when the unit is null or unknown.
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

/** The unit rules behind the goal slider's labels and the onboarding weight text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MetricFormatterTest {
    private Context context;
    private MetricFormatter formatter;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        context = RuntimeEnvironment.getApplication();
        // Format arguments are passed through to getString, so placeholders in the resources are
        // filled as in the app.
        formatter = new MetricFormatter(new MetricFormatter.StringResource(context) {
            @Override
            public String getString(int resId) {
                return context.getString(resId);
            }

            @Override
            public String getFormattedString(int resId, Object... formatArgs) {
                return context.getString(resId, formatArgs);
            }
        });
    }

    @Test
    public void weightsKeepOneTruncatedDecimalAndTheirUnit() {
        // 72.59 becomes 72.5 rather than 72.6, so the decimal is cut, not rounded.
        assertEquals("72.5 kg", formatter.format(72.59f, "weight_kilograms", null));
        assertEquals("150.0 lb", formatter.format(150f, "weight_pounds", null));
    }

    @Test
    public void stonesAreSplitIntoStonesAndPounds() {
        // 10.5 stones is 10 stones plus 0.5 × 14 = 7 pounds. For 10.99, 0.99 × 14 ≈ 13.9 pounds
        // rounds to 14, which is a whole stone.
        assertEquals("10 st 7 lb", formatter.format(10.5f, "weight_stone", null));
        // pounds that round up to a whole stone carry over
        assertEquals("11 st 0 lb", formatter.format(10.99f, "weight_stone", null));
    }

    @Test
    public void minutesBecomeHoursAndMinutes() {
        // 135 minutes is 2 × 60 + 15.
        assertEquals("2 h 15 min", formatter.format(135f, "duration_minutes", null));
    }

    @Test
    public void unknownUnitsFallBackToTheMetricType() {
        // The steps type groups thousands and keeps one cut decimal, so 1234.56 becomes 1,234.6.
        assertEquals("1,234.6", formatter.format(1234.56f, null, "steps"));
        assertEquals("3.0 bpm", formatter.format(3f, "no_such_unit", "bpm"));
        // With neither a unit nor a type, the value is plain with one decimal.
        assertEquals("3.0", formatter.format(3f, null, null));
    }

    @Test
    public void unitFormatterTruncatesAndConvertsPounds() {
        // 1.99 comes out as 1.9, so this helper also cuts rather than rounds.
        assertEquals("1.9", UnitFormatter.formatDecimal(1.99, 0, 1));
        // 200 pounds is 14 × 14 = 196, plus 4.
        assertEquals("14 st 4 lb", UnitFormatter.formatPoundsAsStones(context, 200));
        // 2.5 stones is 2 stones plus 0.5 × 14 = 7 pounds.
        assertEquals("2 st 7 lb", UnitFormatter.formatStonesAsPounds(context, 2.5f));
    }
}
