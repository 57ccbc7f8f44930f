package com.elvera.obdlib.protocol;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the OBD box's readings, which a ReportData keeps as the texts the box sent, as numbers
 * (a missing or unreadable reading is 0; whole-number readings may come with a fraction, which is
 * cut off), and writes a sample's time for its log line.
 */
public class DefaultOptionItems {

    private DefaultOptionItems() {
    }

    private static double toDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float toFloat(String value) {
        return (float) toDouble(value);
    }

    public static int toInt(String value) {
        return (int) toDouble(value);
    }

    public static long toLong(String value) {
        return (long) toDouble(value);
    }

    /** Local time, e.g. "2024-01-02 08:30:05.120". */
    public static String toTimeString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
