package com.didi.ph.foundation.service.callback;

/**
 * The outcome of an HTTP request handed to an {@link HttpCallback}: its body read as T, null when
 * the request failed or its body could not be read.
 */
public class HttpResponse<T> {

    public T data;
}
