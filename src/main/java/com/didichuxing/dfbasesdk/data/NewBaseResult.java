package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

/**
 * A face server reply: the gateway's apiCode/apiMsg (200 when the call got through) and the
 * business data, whose code is 100000 on success and whose result is the payload.
 */
public class NewBaseResult<T> implements Serializable {

    public static final int API_SUCCESS = 200;
    public static final int BIZ_SUCCESS = 100000;

    public int apiCode;
    public String apiMsg;
    public Data<T> data;

    public static class Data<T> implements Serializable {
        public int code;
        public String message;
        public T result;
    }
}
