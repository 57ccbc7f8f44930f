package com.didi.dr.aiot_authentication.http;

import java.io.Serializable;

/**
 * Answer of the sign request: {"data": {"sign": ...}}.
 */
public class SignResponse implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
