package com.garbetia.android.listener;

import java.util.List;

/**
 * The util list under the names its location callers use: getListeners hands out a copy, and clean
 * drops every listener.
 */
public class ListenerList<T> extends com.garbetia.android.util.ListenerList<T> {

    public synchronized void clean() {
        listeners.clear();
    }

    public List<T> getListeners() {
        return getAll();
    }
}
