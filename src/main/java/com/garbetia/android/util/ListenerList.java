package com.garbetia.android.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners in the order they were added, each once. getAll hands out a copy, so a listener may
 * add or remove listeners while it is being notified.
 */
public class ListenerList<T> {

    protected final List<T> listeners = new ArrayList<>();

    /** Null and a listener already held are ignored. */
    public synchronized void add(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(T listener) {
        listeners.remove(listener);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(listeners);
    }

    /** Drops every listener. */
    public synchronized void clean() {
        listeners.clear();
    }
}
