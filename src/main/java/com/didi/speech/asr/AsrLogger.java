package com.didi.speech.asr;

import android.util.Log;

/**
 * Log of the online recogniser.
 */
public final class AsrLogger {

    public static final String TAG = "DidiAsr";

    private AsrLogger() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
