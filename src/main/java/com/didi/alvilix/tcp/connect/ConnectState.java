package com.didi.alvilix.tcp.connect;

/**
 * 长连接状态
 */
public enum ConnectState {
    /**
     * Initial value before any connection attempt.
     */
    NONE, // 默认状态
    CONNECTING, // 连接中
    SUCCESS, // 连接成功
    FAIL; // 连接失败

    private ConnectState() {
    }
}
