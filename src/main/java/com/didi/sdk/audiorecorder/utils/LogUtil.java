package com.didi.sdk.audiorecorder.utils;

import android.util.Log;

/**
 * The recorder's log: every part is joined into one line and handed to the adapter a business
 * injected (its AudioRecordContext logger), else to logcat.
 */
public final class LogUtil {

    private static final String TAG = "AudioRecorder";

    private static volatile LogAdapter sAdapter;

    private LogUtil() {
    }

    public static void setLogAdapter(LogAdapter adapter) {
        sAdapter = adapter;
    }

    public static void log(String... parts) {
        LogAdapter adapter = sAdapter;
        if (adapter != null) {
            adapter.log(parts);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        Log.i(TAG, sb.toString());
    }

    public static void log(String msg, Throwable throwable) {
        LogAdapter adapter = sAdapter;
        if (adapter != null && throwable != null) {
            adapter.log(msg, throwable);
        } else {
            Log.w(TAG, msg, throwable);
        }
    }
}
