package com.didi.bike.bluetooth.easyble.util;

import android.util.Log;

/**
 * The BLE framework's log: verbose, debug and info lines only while enabled
 * ({@code EasyBle.setLogEnabled}), errors always.
 */
public class BleLogHelper {

    public static final String PREFIX = "EasyBle-";

    public static volatile boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void v(String tag, String msg) {
        if (logEnabled) {
            Log.v(PREFIX + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (logEnabled) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logEnabled) {
            Log.i(PREFIX + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(PREFIX + tag, String.valueOf(e), e);
    }
}
