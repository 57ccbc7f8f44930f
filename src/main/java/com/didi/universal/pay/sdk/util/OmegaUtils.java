package com.didi.universal.pay.sdk.util;

import com.didichuxing.omega.sdk.Omega;

/**
 * The universal cashier's analytics events, sent through Omega.
 */
public class OmegaUtils {

    public static void trackEvent(String eventId) {
        Omega.trackEvent(eventId);
    }
}
