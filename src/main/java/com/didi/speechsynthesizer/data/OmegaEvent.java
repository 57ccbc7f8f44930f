package com.didi.speechsynthesizer.data;

import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * One event for OmegaReporter: either a prebuilt Omega Event, or an id with its label and
 * attributes.
 */
public class OmegaEvent {

    private Event event;

    private String eventId;

    private String eventLabel;

    private final Map<String, Object> attrs = new HashMap<>();

    public OmegaEvent(Event event) {
        this.event = event;
    }

    public OmegaEvent(String eventId, String eventLabel) {
        this.eventId = eventId;
        this.eventLabel = eventLabel;
    }

    public OmegaEvent putAttr(String key, Object value) {
        attrs.put(key, value);
        return this;
    }

    public Event getEvent() {
        return event;
    }

    public String getEventId() {
        return event != null ? event.getEventId() : eventId;
    }

    public String getEventLabel() {
        return event != null ? event.getEventLabel() : eventLabel;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    @Override
    public String toString() {
        return "OmegaEvent{eventId=" + getEventId() + ", eventLabel=" + getEventLabel() + ", attrs=" + attrs + "}";
    }
}
