package com.didi.sdk.audiorecorder.speechdetect;

/**
 * Sends the sensitive words the speech detector heard (its result as given) to the server; the
 * detector calls it on a worker thread.
 */
public interface ISensitiveWordsUploader {

    void upload(Object detected);
}
