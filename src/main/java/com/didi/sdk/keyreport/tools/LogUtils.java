/*
 * Wraps android.util.Log so each call formats its message with String.format varargs and is gated
 * by isLoggable. Because isLoggable returns false for every tag and level, every method returns 0
 * without formatting or writing anything.
 */
package com.didi.sdk.keyreport.tools;

import android.util.Log;

import java.util.MissingFormatArgumentException;
import java.util.UnknownFormatConversionException;

/**
 * log utils , use this class to print log.
 */
public class LogUtils {

    public static final String TAG = "ReportJoey";

    /**
     * These values match the android.util.Log priority constants of the same names.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    public static int v(String tag, String format, Object... args) {
        // The gate comes before formatting, so a skipped call never builds its string. Such a call
        // returns 0; otherwise it returns Log's result.
        if (!isLoggable(tag, VERBOSE)) return 0;
        return Log.v(tag, format(format, args));
    }

    public static int v(String tag, Throwable throwable, String format, Object... args) {
        if (!isLoggable(tag, VERBOSE)) return 0;
        return Log.v(tag, format(format, args), throwable);
    }

    public static int w(String tag, String format, Object... args) {
        if (!isLoggable(tag, WARN)) return 0;
        return Log.w(tag, format(format, args));
    }

    public static int w(String tag, Throwable throwable, String format, Object... args) {
        if (!isLoggable(tag, WARN)) return 0;
        return Log.w(tag, format(format, args), throwable);
    }

    public static int d(String tag, String format, Object... args) {
        if (!isLoggable(tag, DEBUG)) return 0;
        return Log.d(tag, format(format, args));
    }

    public static int d(String tag, Throwable throwable, String format, Object... args) {
        if (!isLoggable(tag, DEBUG)) return 0;
        return Log.d(tag, format(format, args), throwable);
    }

    public static int i(String tag, String format, Object... args) {
        if (!isLoggable(tag, INFO)) return 0;
        return Log.i(tag, format(format, args));
    }

    public static int i(String tag, Throwable throwable, String format, Object... args) {
        if (!isLoggable(tag, INFO)) return 0;
        return Log.i(tag, format(format, args), throwable);
    }

    public static int e(String tag, String format, Object... args) {
        if (!isLoggable(tag, ERROR)) return 0;
        return Log.e(tag, format(format, args));
    }

    public static int e(String tag, Throwable throwable, String format, Object... args) {
        if (!isLoggable(tag, ERROR)) return 0;
        return Log.e(tag, format(format, args), throwable);
    }

    /**
     * Returns false whatever the tag or level.
     */
    public static boolean isLoggable(String tag, int level) {
        return false;
    }

    /**
     * Only missing arguments and unknown conversions are turned into a fixed message. For example,
     * format("%s %s", "a") yields the MissingFormatArgumentException text. Other format errors,
     * such as "%d" given a String, still propagate.
     */
    public static String format(String format, Object... args) {
        String message;
        try {
            message = String.format(format, args);
        } catch (MissingFormatArgumentException mfeException) {
            message = "An error occurred when formatting log : MissingFormatArgumentException";
        } catch (UnknownFormatConversionException unknownException) {
            message = "An error occurred when formatting log : UnknownFormatConversionException";
        }
        return message;
    }
}
