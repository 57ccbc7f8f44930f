package com.didi.security.diface.fpp;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The FPP license request's reply: code 100000 carries the liveness license in its result; the
 * sub code tells why any other code was given.
 */
@Keep
public class FppAuthResult implements Serializable {
    public Data data;

    @Keep
    public static class Data implements Serializable {
        public int code;
        public int subCode;
        public String message;
        public Result result;
    }

    @Keep
    public static class Result implements Serializable {
        public String license;
    }
}
