package com.didi.security.wireless;

import android.util.Log;

import com.didi.security.wireless.adapter.SecurityWrapper;

/**
 * Stand-in for the wireless security gateway's (wsg) event reporter, whose gateway can't be had
 * here: a report takes the device facts the module collects for the event, with the event's data,
 * and logs them, as there is no gateway to send them to.
 */
public final class SecurityManager {

    private static final String TAG = "wsg";

    private SecurityManager() {
    }

    public static void report(String event, String data) {
        Log.i(TAG, "report " + event + " " + data + " " + SecurityWrapper.collect(event));
    }

    /** The device facts the library collects for an event (as the token service's session data). */
    public static String collect(String event) {
        return SecurityWrapper.collect(event);
    }

    /**
     * The device facts of an event, collected while the caller waits (at most timeoutMs, which
     * the module's own collection never needs here).
     */
    public static String syncCollect(String event, int timeoutMs) {
        return SecurityWrapper.collect(event);
    }

    /** Collects the scene's facts before a business update, so that the gateway would have them. */
    public static void syncCollectBeforeUpdate(String scene) {
        Log.i(TAG, "sync " + scene + " " + syncCollect(scene, 0));
    }
}
