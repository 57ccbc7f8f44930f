/*
 * Receives a request's outcome, either the response body text or an error message.
 */
package com.didi.bike.services.http;

public interface Callback {
    void onSuccess(String content);
    void onFail(String error);
}
