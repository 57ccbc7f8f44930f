package com.didi.mait.sdk.http;

/**
 * The config server's answer: the payload sits under "data".
 */
public class HttpResult<T> {

    public T data;
}
