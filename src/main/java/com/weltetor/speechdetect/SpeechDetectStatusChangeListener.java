package com.weltetor.speechdetect;

/**
 * What the word detector reports. Statuses: 20000 ready to detect, 20001 sensitive words found
 * (the words), 20002 a recognition result (the text).
 */
public interface SpeechDetectStatusChangeListener {

    void onError(int errorType, int errorCode, Object obj);

    void onEventStatusChange(int status, Object data);
}
