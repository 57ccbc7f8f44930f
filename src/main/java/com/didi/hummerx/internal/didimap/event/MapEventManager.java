/*
 * Keeps JS callbacks per event name in a concurrent map of copy-on-write lists, calls them by name
 * and releases them when they are removed, cleared or destroyed. addEventListener registers a
 * callback, dispatchEvent calls every listener of a name with the given arguments, and onDestroy
 * releases all callbacks and empties the map.
 */
package com.didi.hummerx.internal.didimap.event;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.lifecycle.ILifeCycle;
import com.didi.hummer.render.event.IEventListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapEventManager implements ILifeCycle, IEventListener {

    /**
     * ConcurrentHashMap rejects null keys, so a null event name throws from containsKey or put.
     */
    public Map<String, List<JSCallback>> mEventListeners = new ConcurrentHashMap<>();

    public MapEventManager() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void addEventListener(String name, JSCallback callback) {
        if (mEventListeners.containsKey(name)) {
            List<JSCallback> callbacks = mEventListeners.get(name);
            if (callbacks == null) {
                callbacks = new CopyOnWriteArrayList<>();
                callbacks.add(callback);
            } else {
                // An equal callback already registered under this name is not added a second time.
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        } else {
            List<JSCallback> callbackList = new CopyOnWriteArrayList<>();
            callbackList.add(callback);
            mEventListeners.put(name, callbackList);
        }
    }

    @Override
    public void removeEventListener(String name, JSCallback callback) {
        if (mEventListeners.containsKey(name) && callback != null) {
            List<JSCallback> callbacks = mEventListeners.get(name);
            if (callbacks != null) {
                int index = callbacks.indexOf(callback);
                // 释放资源。
                callback.release();

                if (index >= 0) {
                    JSCallback jsReleasable = callbacks.get(index);
                    if (jsReleasable != null) {
                        jsReleasable.release();
                    }
                    // Removal is by index in the copy-on-write list, so a dispatch that is already
                    // iterating keeps calling its old snapshot.
                    callbacks.remove(index);
                }
            }
        }
    }

    @Override
    public void clearEventListeners(String name) {
        if (mEventListeners.containsKey(name)) {
            List<JSCallback> callbacks = mEventListeners.get(name);
            if (callbacks != null) {
                for (JSCallback jsReleasable : callbacks)
                {
                    if (jsReleasable != null) {
                        jsReleasable.release();
                    }
                }
                // The name stays in the map with an empty list, so after a clear contains(name)
                // still returns true and isEmpty still returns false.
                callbacks.clear();
            }
        }
    }

    public boolean contains(String name) {
        return mEventListeners.containsKey(name);
    }

    public void dispatchEvent(String name, Object... args) {
        if (mEventListeners.containsKey(name)) {
            List<JSCallback> callbacks = mEventListeners.get(name);
            if (callbacks != null) {
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during a call take effect only from the next dispatch.
                for (JSCallback listener: callbacks) {
                    listener.call(args);
                }
            }
        }
    }

    public boolean isEmpty() {
        return mEventListeners == null || mEventListeners.isEmpty();
    }

    @Override
    public void onDestroy() {
        if (mEventListeners != null) {
            for (List<JSCallback> callbacks : mEventListeners.values()) {
                if (callbacks != null) {
                    for (JSCallback tmp: callbacks) {
                        if (tmp != null) {
                            tmp.release();
                        }
                    }
                    callbacks.clear();
                }
            }
            // After this, contains returns false for every name and isEmpty returns true.
            mEventListeners.clear();
        }
    }

}
