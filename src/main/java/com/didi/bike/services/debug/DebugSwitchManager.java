/*
 * A singleton that searches the DebugSwitch providers declared for java.util.ServiceLoader and
 * returns the one whose name matches the requested key, such as the KEY_ constants below.
 */
package com.didi.bike.services.debug;

import java.util.ServiceLoader;

public class DebugSwitchManager {

    public static final String KEY_IGNORE_DISTANCE = "key_ignore_distance";
    public static final String KEY_ASSIST_UNLOCK = "key_assist_unlock";
    public static final String KEY_ASSIST_LOCK = "key_assist_lock";

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees only one is made.
     */
    private static class InstanceHolder {
        static DebugSwitchManager INSTANCE = new DebugSwitchManager();
    }

    private DebugSwitchManager() {
    }

    public static DebugSwitchManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public DebugSwitch findSwitch(String name) {
        // A fresh loader is built on every call, so providers are instantiated again on each
        // lookup and nothing is cached.
        ServiceLoader<DebugSwitch> loader = ServiceLoader.load(DebugSwitch.class);
        if (loader == null) return null;

        for (DebugSwitch ds : loader) {
            // The first provider whose name equals the argument exactly is returned; with no match
            // the method returns null.
            if (ds.getName().equals(name)) return ds;
        }

        return null;
    }
}
