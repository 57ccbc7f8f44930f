/*
 * Exposes one static tracking method to JS under the component name UPTracker, and sends each
 * event to two trackers, PayTracker and the Raven SDK, with the same oid.
 */
package com.didi.payment.hummer.tracker;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * UPTracker
 *
 * JS中的埋点能力
 */
@Component("UPTracker")
public class UPTracker {

    private final static String MODULE = UPTracker.class.getSimpleName();

    public UPTracker() {
        throw new RuntimeException(this.getClass().getSimpleName() + " should not be instantiated");
    }

    @JsMethod(value = "trackEvent")
    public static void trackEvent(String oid, Map<String, Object> params) {
        // PayTracker is given an empty map in place of null params, while the Raven call below
        // receives params exactly as passed, null included.
        PayTracker.getTracker().trackEvent(oid, params == null ? new HashMap<>() : params);

        RavenSdk.getInstance().trackEvent("<RAVEN_AID>", oid, params);
    }

}
