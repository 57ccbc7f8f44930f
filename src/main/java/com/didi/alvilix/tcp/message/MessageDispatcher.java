/*
 * Sends each message that MessageReceiver hands over to every registered MessageListener. Adding,
 * removing and dispatching share one lock, and duplicates are rejected, so each listener gets a
 * message at most once.
 */
package com.didi.alvilix.tcp.message;

import com.didi.ph.foundation.log.PLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description 消息分发器
 */
public class MessageDispatcher {

    public static final String TAG = "MessageDispatcher";
    public List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
    public static MessageDispatcher instance;

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public Object lock = new Object();


    /**
     * 发送接收到的消息到app层
     */
    public void dispatchMessage(Object msg) {
        // The lock is held for the whole loop, so one slow listener delays the others and blocks
        // registration.
        synchronized (lock) {
            for (MessageListener listener : listeners) {
                if (listener != null) {
                    try {
                        // A listener's exception is logged and swallowed, so the remaining
                        // listeners still get the message.
                        listener.push(msg);
                    } catch (Exception e) {
                        //只是记录下收到消息时，app没有处理导致的异常
                        PLog.errorWithStack(TAG, "dispatchMessage push message error.", e);
                    }
                }
            }
        }
    }


    public void addListener(MessageListener listener) {
        synchronized (lock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(MessageListener listener) {
        synchronized (lock) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

}
