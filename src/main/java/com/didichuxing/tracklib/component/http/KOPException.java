package com.didichuxing.tracklib.component.http;

import java.io.IOException;

/**
 * A tracker request that reached the gateway but failed: the answer's code (or the client's
 * negative code for an empty or unreadable answer), its message and the API.
 */
public class KOPException extends IOException {
    public final int code;
    public final String msg;
    public final String api;

    public KOPException(int code, String msg, String api) {
        super(api + ": " + code + " " + msg);
        this.code = code;
        this.msg = msg;
        this.api = api;
    }
}
