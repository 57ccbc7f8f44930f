package com.didi.hummer.render.event;

import com.didi.hummer.core.engine.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The script listeners of one view by event name: a view asks whether anyone listens before it
 * builds an event, and dispatches the event to every listener of its name.
 */
public class EventManager implements IEventListener {

    private final Map<String, List<JSCallback>> listeners = new HashMap<>();

    @Override
    public void addEventListener(String name, JSCallback callback) {
        List<JSCallback> callbacks = listeners.get(name);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            listeners.put(name, callbacks);
        }
        callbacks.add(callback);
    }

    /** Removes the listener; with no listener given, every listener of the name. */
    @Override
    public void removeEventListener(String name, JSCallback callback) {
        List<JSCallback> callbacks = listeners.get(name);
        if (callbacks != null) {
            if (callback == null) {
                callbacks.clear();
            } else {
                callbacks.remove(callback);
            }
        }
    }

    @Override
    public void clearEventListeners(String name) {
        listeners.remove(name);
    }

    public void clear() {
        listeners.clear();
    }

    /** Whether script listens for the event. */
    public boolean contains(String name) {
        List<JSCallback> callbacks = listeners.get(name);
        return callbacks != null && !callbacks.isEmpty();
    }

    /** Calls every listener of the event with the given arguments. */
    public void dispatchEvent(String name, Object... args) {
        List<JSCallback> callbacks = listeners.get(name);
        if (callbacks != null) {
            for (JSCallback callback : new ArrayList<>(callbacks)) {
                callback.call(args);
            }
        }
    }
}
