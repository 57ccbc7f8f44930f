/*
 * Hands out one lazily created shared instance using double-checked locking on a volatile field;
 * init takes a context and has an empty body.
 */
package com.didi.hawaii.libdebugwatcher;

import android.content.Context;

public final class DebugWatcher {

    public volatile static DebugWatcher instance;

    public static DebugWatcher getInstance() {
        if (instance == null) {
            synchronized (DebugWatcher.class) {
                if (instance == null) {
                    instance = new DebugWatcher();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
    }
}
