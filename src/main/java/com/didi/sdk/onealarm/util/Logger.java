/*
 * Writes messages tagged "alarmlog" at error level while the static debug switch, on by default,
 * is set.
 */
package com.didi.sdk.onealarm.util;

import android.util.Log;

public class Logger {
    static boolean debug = true;
    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void log(String message) {
        if(debug) Log.e("alarmlog", message);
    }
}
