package com.didichuxing.tracklib.component.http;

/**
 * Why a tracker request failed: the API, the gateway's (or the client's own, negative) code and
 * its message. A gateway answer that isn't a ResponseBean is read into this shape too.
 */
public class ErrorBean {
    public String apiName;
    public int code;
    public String msg;

    public ErrorBean() {
    }

    public ErrorBean(String apiName, int code, String msg) {
        this.apiName = apiName;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ErrorBean{apiName=" + apiName + ", code=" + code + ", msg=" + msg + '}';
    }
}
