package com.didi.beatles.im.omega;

import com.didichuxing.omega.sdk.Omega;

import org.json.JSONArray;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The IM SDK's business events: {@link #addBusinessEvent} starts one, its parameters are added,
 * and {@link BusinessEvent#report()} sends it to Omega.
 */
public final class IMTraceUtil {

    private IMTraceUtil() {
    }

    public static BusinessEvent addBusinessEvent(String eventId) {
        return new BusinessEvent(eventId);
    }

    /** A list of ids or types as one event value: a JSON array of its items ("[]" for null). */
    public static String traceList(Collection<?> list) {
        return list == null ? "[]" : new JSONArray(list).toString();
    }

    /** One business event with its parameters; a null value isn't sent. */
    public static final class BusinessEvent {

        private final String eventId;
        private final Map<String, Object> params = new HashMap<>();

        BusinessEvent(String eventId) {
            this.eventId = eventId;
        }

        public BusinessEvent add(String key, Object value) {
            if (key != null && value != null) {
                params.put(key, value);
            }
            return this;
        }

        public BusinessEvent add(Map<String, ?> values) {
            if (values != null) {
                for (Map.Entry<String, ?> entry : values.entrySet()) {
                    add(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public void report() {
            Omega.trackEvent(eventId, params);
        }
    }
}
