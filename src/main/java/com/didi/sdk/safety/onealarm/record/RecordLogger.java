/*
 * Passes every recorder log message, with its optional throwable, to the Android log at error
 * level under the tag RecordLogger.
 */
package com.didi.sdk.safety.onealarm.record;

import android.util.Log;

import com.didi.sdk.audiorecorder.AudioRecordContext;

public class RecordLogger implements AudioRecordContext.Logger {
    @Override
    public void log(String message) {
        Log.e("RecordLogger", message);
    }

    @Override
    public void log(String message, Throwable e) {
        Log.e("RecordLogger", message, e);
    }
}
