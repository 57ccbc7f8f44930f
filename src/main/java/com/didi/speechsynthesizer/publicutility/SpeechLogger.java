package com.didi.speechsynthesizer.publicutility;

import android.util.Log;

/**
 * Log of the speech synthesizer, under one tag; what is written follows the tag's loggable level.
 */
public final class SpeechLogger {

    public static final String TAG = "SpeechSynthesizer";

    private SpeechLogger() {
    }

    /**
     * The lowest android.util.Log level that is written for the tag.
     */
    public static int getLogLevel() {
        for (int level = Log.VERBOSE; level < Log.ASSERT; level++) {
            if (Log.isLoggable(TAG, level)) {
                return level;
            }
        }
        return Log.ASSERT;
    }

    public static void logV(String msg) {
        Log.v(TAG, msg);
    }

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    public static void logW(String msg) {
        Log.w(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }
}
