package com.privinex.base;

/**
 * 挂断原因，随挂断信令发给对方
 */
public enum HangUpReason {
    REASON_CLOSE,
    REASON_BUSY,
    REASON_REFUSE,
    REASON_TIMEOUT_REFUSE
}
