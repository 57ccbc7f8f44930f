package com.didi.hummerx.bundle.http;

/**
 * the callback of network requests
 */
public interface NetCallback<T> {

    /**
     * HttpUtil passes the response body as a String here, so T there is effectively String.
     */
    void onSuccess(T t);

    void onError(Exception e);
}
