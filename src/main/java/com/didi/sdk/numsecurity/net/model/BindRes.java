package com.didi.sdk.numsecurity.net.model;

/**
 * Reply of the middle-number service (sub-bind, bind query, pre-call, real tel): a code (0 is
 * success), a message, and the binding, whose tel comes AES-encrypted.
 */
public class BindRes {

    public int code;

    public String msg;

    public Data data;

    public static class Data {

        public int status;

        public String tel;
    }
}
