package com.didi.speech.asr;

import android.util.Log;

/**
 * Log of the recognizer's audio path.
 */
public final class SpeechLogger {

    private SpeechLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
