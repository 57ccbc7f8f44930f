package com.didichuxing.tracklib.component.http;

/**
 * The gateway's answer to a tracker request: code 200 on success, its message, and the API's
 * own data.
 */
public class ResponseBean<T> {
    public int code;
    public String msg;
    public T data;
}
