package com.didi.speech.asr;

/**
 * What a recognition session reports. Status codes: 1001 ready to listen, 1003 volume changed
 * (a Float), 1005 recording stopped, 1006 partial result and 1007 final result (a Bundle with
 * "origin_result"). Error codes, grouped by their thousands (the type): 1001/1002, 2001/2002,
 * 3005 no valid speech captured, 4002.
 */
public interface VoiceClientStatusChangeListener {

    void onClientStatusChange(int status, Object obj);

    void onError(int errorType, int errorCode, Object obj);
}
