package com.weltetor.didispeech.client;

import android.content.Intent;

/**
 * Callbacks of an AssistantClient session: the session's settings (pid, app_param) are asked for
 * through configCallBack; status codes are those of SpeechAsrClientListener (1001 ready, 1003
 * volume, 1005 record end, 1006 partial, 1007 result).
 */
public interface DriverSpeechListener {

    Intent configCallBack();

    void onEventStatusChange(int status, Object data);

    void onError(int errorId, Object data);
}
