/*
 * Sampling helpers: shouldSample gives a percentage chance, and trackEvent sends an event only
 * while the remote toggle allows it.
 */
package com.didi.loc.btclient.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;
import java.util.Random;

public class OmegaUtils {

    public static final Random random = new Random();

    /**
     * interval is a percentage. For 30, nextInt(100) returns 0 to 99 and 0 to 29 pass, a 30%
     * chance. A value of 100 or more always passes, and 0 or less never does.
     */
    public static boolean shouldSample(int interval) {
        if (interval >= 100) {
            return true;
        } else if (interval <= 0) {
            return false;
        }

        return random.nextInt(100) < interval;
    }

    public static void trackEvent(String eventId, Map paramMap) {
        if (BTApolloProxy.isSampled()) {
            // A null map sends the event with no parameters instead of passing null on.
            if (paramMap == null) {
                Omega.trackEvent(eventId);
            } else {
                Omega.trackEvent(eventId, paramMap);
            }
        }
    }
}
