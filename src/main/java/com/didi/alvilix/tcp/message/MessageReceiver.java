/*
 * Entry point for incoming socket data. It logs each message and passes it to the
 * MessageDispatcher singleton; errors are only logged.
 */
package com.didi.alvilix.tcp.message;

import android.os.Looper;

import com.didi.ph.foundation.log.PLog;

/**
 * Description 消息接收器
 */
public class MessageReceiver {

    public static final String TAG = "XMessageReceiver";
    public static MessageReceiver instance;

    public static synchronized MessageReceiver getInstance() {
        if (instance == null) {
            instance = new MessageReceiver();
        }
        return instance;
    }

    public void onReceive(Object msg) {
        // A null message logs as "null" and is still dispatched.
        PLog.info(TAG, "TCP Receive : " + msg);
        MessageDispatcher.getInstance().dispatchMessage(msg);
    }

    public void onError(Throwable cause) {
        PLog.errorWithStack(TAG, "exceptionCaught = " + cause.getMessage(), cause);
    }

    public boolean isMainThread() {
        // True only when the current thread's looper is the Android main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
