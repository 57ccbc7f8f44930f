package com.didichuxing.kongming.emergency.net.response;

import java.io.Serializable;

/**
 * 报警状态请求的应答: whether the server lets the alarm start, the event it opened for it, and
 * when not, why (status, tips) and how long until the next try (cd, seconds).
 */
public class PushStateResponse implements Serializable {
    /** 是否允许报警 */
    public boolean allowed;
    /** 报警事件id */
    public String eventId;
    /** 状态 (2: 冷却中) */
    public int status;
    /** 提示文案 */
    public String tips;
    /** 冷却时间 */
    public long cd;
}
