package com.garbetia.android.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners in the order they were added, each once. getListeners hands out a copy, so a listener
 * may add or remove listeners while it is being notified.
 */
public class ListenerList<T> {

    private final List<T> listeners = new ArrayList<>();

    /** Null and a listener already held are ignored. */
    public synchronized void add(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(T listener) {
        listeners.remove(listener);
    }

    /** Drops every listener. */
    public synchronized void clean() {
        listeners.clear();
    }

    public synchronized List<T> getListeners() {
        return new ArrayList<>(listeners);
    }
}
