/*
 * Process-wide broadcaster of connection state. Listeners register once, and each notify method
 * calls the matching ConnectListener callback on all of them, in the order they were added.
 * Registration, removal and every notification share one lock, so adding or removing a listener
 * waits until a notification in progress has finished.
 */
package com.didi.alvilix.tcp.connect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description ConnectionDispatcher 连接状态分发器
 */
public class ConnectionDispatcher {

    /**
     * The copy-on-write list lets a loop keep walking its snapshot if a listener removes itself
     * during a callback; the lock is reentrant, so that removal does not deadlock.
     */
    public List<ConnectListener> listeners = new CopyOnWriteArrayList<ConnectListener>();

    public static ConnectionDispatcher instance;

    public static synchronized ConnectionDispatcher getInstance() {
        if (instance == null) {
            instance = new ConnectionDispatcher();
        }
        return instance;
    }

    /**
     * Every method synchronizes on this object, so a slow callback also delays other notifications
     * and any registration.
     */
    public Object lock = new Object();

    public void notifyClose() {
        synchronized (lock) {
            for (ConnectListener listener : listeners) {
                listener.close();
            }
        }
    }

    public void notifyFail() {
        synchronized (lock) {
            for (ConnectListener listener : listeners) {
                listener.onFail();
            }
        }
    }

    public void notifyConnecting() {
        synchronized (lock) {
            for (ConnectListener listener : listeners) {
                listener.onConnecting();
            }
        }
    }

    public void addListener(ConnectListener listener) {
        synchronized (lock) {
            // The contains check rejects duplicates, so a listener is called at most once per
            // event.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void notifySuccess() {
        synchronized (lock) {
            for (ConnectListener listener : listeners) {
                listener.success();
            }
        }
    }

    public void removeListener(ConnectListener listener) {
        synchronized (lock) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
}
