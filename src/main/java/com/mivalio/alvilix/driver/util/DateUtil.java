package com.mivalio.alvilix.driver.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number and time texts of the older version (amounts of money, an order's time and the like).
 */
public class DateUtil {

    /**
     * The value with at most maxFraction and at least minFraction decimals, rounded half up and
     * without grouping: formatDecimal(12.5, 2, 0) is "12.5", formatDecimal(3, 2, 0) is "3".
     */
    public static String formatDecimal(double value, int maxFraction, int minFraction) {
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setGroupingUsed(false);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setMaximumFractionDigits(maxFraction);
        format.setMinimumFractionDigits(minFraction);
        return format.format(value);
    }

    /** A time in ms as month, day, hours and minutes on this device's clock: "03-08 14:05". */
    public static String formatTime(long timeMillis) {
        return TimeUtils.formatDateTime(timeMillis / 1000);
    }
}
