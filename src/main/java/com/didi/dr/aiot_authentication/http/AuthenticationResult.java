package com.didi.dr.aiot_authentication.http;

/**
 * What a startup check ends with: a code (0 success, -1 request failed, -2 no token, else the
 * server's status) and its reason.
 */
public class AuthenticationResult {
    private int code;
    private String reason;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
