/*
 * Listener that receives either a typed request result or the failure exception.
 */
package com.didi.mait.sdk.http;

public interface HttpCallback<T> {

    void onSuccess(T result);

    void onFailed(Exception e);
}
