package com.didi.hummer.adapter.http;

/**
 * Gets the answer to a Hummer http request.
 */
public interface HttpCallback {
    void a(HttpResponse response);
}
