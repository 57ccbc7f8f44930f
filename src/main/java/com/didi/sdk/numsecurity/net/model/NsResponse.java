package com.didi.sdk.numsecurity.net.model;

/**
 * Reply of the number-security config service: a code (0 is success) and a message.
 */
public class NsResponse {

    public int code;

    public String msg;
}
