package com.didichuxing.kop;

/**
 * A failed gateway call: the API, the error code (the body's code, the HTTP status, or -1000
 * for a transport failure) and message, the trace id, and any data the body carried.
 */
public class ErrorBean<T> {

    public String apiName;
    public int code;
    public String msg;
    public String traceId;
    public T data;

    public ErrorBean(String apiName, int code, String msg) {
        this(apiName, code, msg, null);
    }

    public ErrorBean(String apiName, int code, String msg, String traceId) {
        this.apiName = apiName;
        this.code = code;
        this.msg = msg;
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        return "ErrorBean{apiName=" + apiName + ", code=" + code + ", msg=" + msg + ", traceId=" + traceId + "}";
    }
}
