package com.didi.greatwall.frame.http;

import java.io.Serializable;

/** The business part of a flow request's answer: its code (100000 when done) and message. */
public class BaseData implements Serializable {

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "{code=" + code + ", msg=" + msg + "}";
    }
}
