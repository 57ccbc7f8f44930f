/*
 * ConnectionDispatcher calls one of these methods on each registered listener.
 */
package com.didi.alvilix.tcp.connect;

/**
 * Description 监听连接状态
 */
public interface ConnectListener {
    void onConnecting();

    void close();

    void onFail();

    void success();
}
