/*
 * Logging contract covering plain, multi-part and throwable messages, plus an initialisation hook
 * that takes the recording context.
 */
package com.didi.sdk.audiorecorder.utils;

import com.didi.sdk.audiorecorder.AudioRecordContext;

public interface LogAdapter {

    void log(String content);

    void log(String... content);

    void log(String msg,Throwable t);

    void init(AudioRecordContext audioRecordContext);

}
