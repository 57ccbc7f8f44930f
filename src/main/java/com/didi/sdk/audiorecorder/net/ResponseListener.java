/*
 * Callback contract that delivers either a typed response or an error message string.
 */
package com.didi.sdk.audiorecorder.net;

public interface ResponseListener<T> {

    void onReceiveResponse(T response);

    void onReceiveError(String errorMessage);
}
