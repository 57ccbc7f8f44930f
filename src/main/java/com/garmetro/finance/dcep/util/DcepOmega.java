/*
 * Forwards analytics events to Omega.trackEvent, with or without an attribute map, and first logs
 * each event id at debug level through DcepLogger.
 */
package com.garmetro.finance.dcep.util;

import androidx.annotation.Nullable;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

public class DcepOmega {

    public static void trackEvent(@Nullable String eventId) {
        DcepLogger.logDebug("omega eventId=%s", eventId);
        Omega.trackEvent(eventId);
    }

    public static void trackEventWithAttrs(@Nullable String eventId, @Nullable Map<String, Object> attrs) {
        DcepLogger.logDebug("omega eventId=%s attrs", eventId, attrs);
        Omega.trackEvent(eventId, attrs);
    }
}
