package com.didi.security.diface.appeal.activity;

/**
 * The reply to the eID appeal session request: {"data": {"code", "message", "result":
 * {"sessionId"}}}.
 */
public class EidOneIdResponse {
    public Data data;

    public static class Data {
        public int code;
        public String message;
        public Result result;
    }

    public static class Result {
        public String sessionId;
    }
}
