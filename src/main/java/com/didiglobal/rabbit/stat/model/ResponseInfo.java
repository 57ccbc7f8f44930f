package com.didiglobal.rabbit.stat.model;

/**
 * Size of what one attempt received, -1 while unknown. The reports read it as {@code time}
 * ("down" bytes).
 */
public class ResponseInfo {
    public final long time;

    public ResponseInfo() {
        this(-1L);
    }

    public ResponseInfo(long byteCount) {
        this.time = byteCount;
    }
}
