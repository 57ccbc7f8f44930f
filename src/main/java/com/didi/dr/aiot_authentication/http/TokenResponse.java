package com.didi.dr.aiot_authentication.http;

import java.io.Serializable;

/**
 * Answer of the token registration: {"data": {"token": ...}}.
 */
public class TokenResponse implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
