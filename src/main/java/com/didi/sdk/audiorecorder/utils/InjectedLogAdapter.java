/*
 * Adapts an injected logger to the LogAdapter interface by turning each logging variant into one
 * string for that logger; init does nothing because the logger arrives through the constructor.
 */
package com.didi.sdk.audiorecorder.utils;

import androidx.annotation.NonNull;

import com.didi.sdk.audiorecorder.AudioRecordContext;

public class InjectedLogAdapter implements LogAdapter {

    private AudioRecordContext.Logger mLogger;

    public InjectedLogAdapter(@NonNull AudioRecordContext.Logger logger) {
       this.mLogger = logger;
    }

    @Override
    public void log(String str) {
        this.mLogger.log(str);
    }

    @Override
    public void log(String... strs) {
        // Parts are joined with no separator, and any throwable raised while joining or logging is
        // printed rather than propagated.
        try {
            StringBuffer stringBuffer = new StringBuffer();
            for (String str : strs) {
                stringBuffer.append(str);
            }
            this.mLogger.log(stringBuffer.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void log(String str, Throwable throwable) {
        this.mLogger.log(str + throwable.getLocalizedMessage());
    }

    @Override
    public void init(AudioRecordContext audioRecordContext) {
    }
}
