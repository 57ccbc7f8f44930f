package com.didiglobal.rabbit.stat.model;

/**
 * Size of what one attempt sent. The reports read it as {@code time} ("up" bytes).
 */
public class RequestInfo {
    public final long time;

    public RequestInfo(long byteCount) {
        this.time = byteCount;
    }
}
