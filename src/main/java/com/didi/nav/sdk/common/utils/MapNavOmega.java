/*
 * Builds Omega analytics events in a fluent style. newEvent wraps an event id in an OmgEventAdder,
 * and addAttr and addAttrs collect attributes into that adder's own HashMap. track then copies the
 * id and the collected attributes into an Omega Event and passes it to Omega.trackEvent. A key
 * added twice keeps its last value.
 */
package com.didi.nav.sdk.common.utils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * Omega埋点
 */

public class MapNavOmega {

    public static OmgEventAdder newEvent(String eventId) {
        return new OmgEventAdder(eventId);
    }

    public static class OmgEventAdder {

        public final Map<String, Object> params = new HashMap<>();
        public final String eventId;

        private OmgEventAdder(String eventId) {
            this.eventId = eventId;
        }

        public OmgEventAdder addAttr(String key, Object value) {
            this.params.put(key, value);
            return this;
        }

        public OmgEventAdder addAttrs(Map<String, Object> attrs) {
            params.putAll(attrs);
            return this;
        }

        /**
         * Returns the live map, not a copy, so changes made through it are sent by a later track.
         */
        public Map<String, Object> getParams() {
            return params;
        }

        /**
         * Builds a fresh Event from the current map on each call, so calling track twice sends two
         * events.
         */
        public void track() {
            Event event = new Event(eventId);
            event.putNetType();
            event.putAllAttrs(params);
            Omega.trackEvent(event);
        }
    }
}
