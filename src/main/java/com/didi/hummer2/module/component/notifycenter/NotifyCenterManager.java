package com.didi.hummer2.module.component.notifycenter;

import com.didi.hummer2.bridge.JsiFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Hummer2 engine's notify center (Hummer.e()): pages listen to an event key within their
 * namespace (bundle), and an event sent to a namespace reaches only that namespace's listeners of
 * its key, in the order they were added.
 */
public class NotifyCenterManager {

    private final Map<String, List<JsiFunction>> listeners = new ConcurrentHashMap<>();

    private static String slot(String namespace, String key) {
        return namespace + "\n" + key;
    }

    public void addEventListener(String namespace, String key, JsiFunction listener) {
        if (key != null && listener != null) {
            listeners.computeIfAbsent(slot(namespace, key), s -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }

    /** Removes the listener of the key, or all of the key's listeners when listener is null. */
    public void removeEventListener(String namespace, String key, JsiFunction listener) {
        if (listener == null) {
            listeners.remove(slot(namespace, key));
        } else {
            List<JsiFunction> list = listeners.get(slot(namespace, key));
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** Sends the event to the listeners of key in namespace. */
    public void k(String namespace, String key, NotifyCenterEvent event) {
        List<JsiFunction> list = listeners.get(slot(namespace, key));
        if (list == null) {
            return;
        }
        for (JsiFunction listener : new ArrayList<>(list)) {
            listener.call(event);
        }
    }
}
