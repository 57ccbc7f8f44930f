package com.mivalio.alvilix.driver.logic.tracking;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

/**
 * The older version's tracking entry: events, labelled values, order events and errors, all
 * recorded through {@link Omega}. The older files import it under four package names
 * (logic.tracking, logic.tracker, logic.track, logic.statistics); they point here.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static Event createEvent(String eventId) {
        return Omega.newEvent(eventId);
    }

    public static void track(String eventId) {
        Omega.trackEvent(eventId);
    }

    /** The value (a count, a state code, an id) goes in as the event's label. */
    public static void track(String eventId, Object value) {
        Omega.trackEvent(eventId, String.valueOf(value));
    }

    public static void track(Event event) {
        Omega.trackEvent(event);
    }

    public static void trackEvent(String eventId) {
        track(eventId);
    }

    public static void trackEvent(String eventId, Object value) {
        track(eventId, value);
    }

    public static void trackEvent(Event event) {
        track(event);
    }

    public static void trackInfo(String eventId, String info) {
        track(eventId, info);
    }

    public static void trackOrderEvent(String eventId, long oid) {
        Event event = createEvent(eventId);
        event.putAttr("oid", oid);
        track(event);
    }

    public static void trackError(String category, String code, String message) {
        Omega.trackError(category, code, message, null);
    }
}
