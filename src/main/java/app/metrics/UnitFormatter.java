/*
 * Formats numbers and body measurements as display strings, using the default locale and string
 * resources. Height is given in centimetres, or in feet and inches. Weight in stones and pounds
 * goes through formatPoundsAsStones, which formatStonesAsPounds also calls once it has converted
 * to whole pounds.
 */
package app.metrics;

import android.content.Context;
import android.content.res.Resources;

import com.allianz.wellness.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class UnitFormatter {
    public static String formatDecimal(double value, int minFractionDigits, int maxFractionDigits) {
        // Digits beyond the maximum are cut off, not rounded: 2.789 with at most two fraction
        // digits gives 2.78.
        RoundingMode roundingMode = RoundingMode.DOWN;
        DecimalFormat downbillFormatter = (DecimalFormat) DecimalFormat.getInstance();
        downbillFormatter.setMinimumFractionDigits(minFractionDigits);
        downbillFormatter.setMaximumFractionDigits(maxFractionDigits);
        downbillFormatter.setRoundingMode(roundingMode);
        return downbillFormatter.format(value);
    }

    public static String formatHeightCm(Resources resources, float heightCm) {
        NumberFormat heightFormat = NumberFormat.getIntegerInstance();
        // The height is rounded to a whole number with halves going up, so 172.5 becomes 173.
        heightFormat.setRoundingMode(RoundingMode.HALF_UP);
        String formattedHeight = heightFormat.format(heightCm);

        return String.format(resources.getString(R.string.height_format_cm), formattedHeight);
    }

    public static String formatHeightFeetInches(Resources res, int feet, int inches) {
        StringBuilder heightFormat = new StringBuilder();

        heightFormat.append(String.format(res.getString(R.string.height_format_ft), feet));

        // Zero inches is left out, so 6 ft 0 in shows only the feet part.
        if (inches != 0) {
            heightFormat.append(String.format(res.getString(R.string.height_format_inch), inches));
        }

        return heightFormat.toString();
    }

    public static String formatPoundsAsStones(Context context, int pounds) {
        // Integer division and remainder split the weight: 30 pounds gives 2 stones and 2 pounds.
        int stones = pounds / 14;
        int extraPounds = pounds % 14;

        return context.getString(R.string.onboarding_units_stones, stones, extraPounds);
    }

    public static String formatStonesAsPounds(Context context, float stones) {
        double ratio = 1 / 14.0;
        // Dividing by 1/14 multiplies by 14, rounded to the nearest pound: 2.5 stones gives 35
        // pounds, shown as 2 stones 7.
        int extraPounds = (int) Math.round(stones / ratio);
        return formatPoundsAsStones(context, extraPounds);
    }
}
