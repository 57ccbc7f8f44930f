package com.didi.ph.foundation.service.callback;

/**
 * Told the outcome of an HTTP request of the foundation's HTTP service, with the body read as T.
 */
public interface HttpCallback<T> {

    void onResult(HttpResponse<T> response);
}
