package com.didi.dr.aiot_authentication.http;

import java.io.Serializable;

/**
 * Answer of the startup report: a business status (0 is success), its message and the trace id.
 */
public class AuthenticationEntity implements Serializable {
    private int status;
    private String message;
    private String traceId;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTraceId() {
        return traceId;
    }
}
