/*
 * Thin static pass-throughs to the Omega SDK that add no checks; each method forwards its
 * arguments unchanged in the same order.
 */
package com.valrelin.function.trance;

import android.content.Context;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

public class OmegaUtils {

    public static void init(Context context) {
        Omega.init(context);
    }

    public static void trackEventWithCategory(String eventName, String eventCategory, Map<String, Object> params) {
        Omega.trackEvent(eventName, eventCategory, params);
    }

    public static void trackEvent(String eventName, Map<String, Object> params) {
        Omega.trackEvent(eventName, params);
    }
}
