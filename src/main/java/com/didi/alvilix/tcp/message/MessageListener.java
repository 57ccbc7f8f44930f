package com.didi.alvilix.tcp.message;

/**
 * Description 消息监听器
 */
public interface MessageListener {
    /**
     * 接收到消息
     */
    void push(Object msg);
}
