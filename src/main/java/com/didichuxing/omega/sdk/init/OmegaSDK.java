package com.didichuxing.omega.sdk.init;

import android.content.Context;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.Map;

/**
 * The tracking SDK's entry point for the host app: starts it and records events through
 * {@link Omega}, which keeps events tracked before the start until it runs.
 */
public final class OmegaSDK {

    private OmegaSDK() {
    }

    public static void init(Context context) {
        Omega.init(context);
    }

    public static void trackEvent(String eventId) {
        Omega.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, String label) {
        Omega.trackEvent(eventId, label);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        Omega.trackEvent(eventId, attrs);
    }

    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        Omega.trackEvent(eventId, label, attrs);
    }

    public static void trackEvent(Event event) {
        Omega.trackEvent(event);
    }
}
