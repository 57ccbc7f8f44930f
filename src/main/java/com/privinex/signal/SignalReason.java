package com.privinex.signal;

/**
 * 信令原因，随呼叫信令发给坐席
 */
public enum SignalReason {
    REASON_ACCEPT
}
