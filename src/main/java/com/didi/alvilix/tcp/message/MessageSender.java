/*
 * Sends a string over the connection ConnectManager currently holds and returns that connection's
 * success flag.
 */
package com.didi.alvilix.tcp.message;

import com.didi.alvilix.tcp.connect.ConnectManager;

/**
 * Description MessageSender 消息发送器
 */
public class MessageSender {
    public static final String TAG = "XMessageSender";
    public static MessageSender instance;


    public static synchronized MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    public boolean send(String msg) {
        // There is no retry or queuing here; the caller gets the connection's result as is.
        return ConnectManager.getInstance().getConnection().sendMessage(msg);
    }

}
