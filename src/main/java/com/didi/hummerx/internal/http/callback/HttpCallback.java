/*
 * Receives one HttpResponse per request, holding data or an error.
 */
package com.didi.hummerx.internal.http.callback;

/**
 * Http请求结果回调
 */
public interface HttpCallback<T> {

    void onResult(HttpResponse<T> response);
}
