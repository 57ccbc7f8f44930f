/*
 * Builds analytics events fluently: add(eventType) starts an adder, add(key, value) collects
 * parameters, and report() sends them through Omega.trackEvent.
 */
package com.didi.map.setting.sdk;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class MapSettingOmega {

    public static OmgEventAdder add(String mEventType) {
        return new OmgEventAdder(mEventType);
    }

    public static class OmgEventAdder {

        String mEventType;

        Map<String, Object> params = new HashMap<>();

        public OmgEventAdder(String eventType) {
            mEventType = eventType;
        }

        public OmgEventAdder add(String key, Object value) {
            // Null values are dropped, and a repeated key keeps the last value.
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        public void report() {
            Omega.trackEvent(mEventType, params);
        }
    }
}
