/*
 * Result callback for an upload: onFinish receives a string, which AudioUploadBuffer logs, and
 * onError receives an exception.
 */
package com.weltetor.didispeech.framework.net;

public interface HttpCallbackListener {
    void onFinish(String url);
    void onError(Exception e);
}
