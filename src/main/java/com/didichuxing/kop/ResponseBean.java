package com.didichuxing.kop;

/**
 * Body of a gateway response: {"code", "msg", "traceId", "data"}; code 200 is success.
 */
public class ResponseBean<T> {

    public int code;
    public String msg;
    public String traceId;
    public T data;
}
