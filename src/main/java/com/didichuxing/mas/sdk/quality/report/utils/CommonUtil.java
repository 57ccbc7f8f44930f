package com.didichuxing.mas.sdk.quality.report.utils;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text forms the quality reports use: sizes, times, short class names.
 */
public class CommonUtil {

    /** The OS API level. */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** A byte count in the largest unit that keeps it at least 1, e.g. 1536 gives "1.50KB". */
    public static String formatBytes(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + "B" : String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** Date and time of day, e.g. "2024-05-01 19:57:52". */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** Time of day, e.g. "19:57:52". */
    public static String formatTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
    }

    /** A class name with its packages cut to their first letters: "c.d.s.a.MainActivity". */
    public static String shortenClassName(String className) {
        if (TextUtils.isEmpty(className)) {
            return className;
        }
        String[] parts = className.split("\\.");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length - 1; i++) {
            if (!parts[i].isEmpty()) {
                sb.append(parts[i].charAt(0)).append('.');
            }
        }
        return sb.append(parts[parts.length - 1]).toString();
    }

    /** Whether a value read from the system is there: neither empty nor "null". */
    public static boolean isAvailable(String value) {
        return !TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value.trim());
    }
}
