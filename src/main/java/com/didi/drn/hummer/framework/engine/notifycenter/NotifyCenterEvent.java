/*
 * Wraps a bridge ReadableMap as a notification event, and can convert it back into a fresh
 * WritableMap for sending to JavaScript.
 */
package com.didi.drn.hummer.framework.engine.notifycenter;

import com.didi.drn.hummer.framework.engine.Event;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class NotifyCenterEvent extends Event {
    public ReadableMap params;

    public NotifyCenterEvent(ReadableMap params) {
        this.params = params;
    }

    public static NotifyCenterEvent of(ReadableMap params) {
        return new NotifyCenterEvent(params);
    }

    /**
     * Merges into a newly created map so the caller gets a writable copy; null params give null
     * rather than an empty map.
     */
    public WritableMap toWritableMap() {
        if (params != null) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.merge(params);
            return writableMap;
        }

        return null;
    }
}
