/*
 * Builds an analytics event fluently. add(event) starts a builder, add(name, value) collects
 * parameters, and report sends the event type and map to Omega.trackEvent.
 */
package com.didi.map.sug.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class SugOmegaHelper {
    public static OmgEventAdder add(String event) {
        return new OmgEventAdder(event);
    }

    public static class OmgEventAdder {
        Map<String, Object> params;
        String mEventType;

        public OmgEventAdder(String eventType) {
            params = new HashMap<>(4);
            mEventType = eventType;
        }

        /**
         * Null values are dropped, and a repeated name replaces the earlier value.
         */
        public OmgEventAdder add(String name, Object value) {
            if (value != null) {
                params.put(name, value);
            }
            return this;
        }

        public void report() {
            Omega.trackEvent(mEventType, params);
        }
    }
}
