/*
 * Builds analytics events and hands them to the one static IEventTracker set through setTracker.
 * Events are made only through createEvent or createErrorEvent, filled with putParam and sent with
 * send, which does nothing while no tracker is set.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DidipayEventTracker {

    public static IEventTracker tracker;

    public static IEventTracker getTracker() {
        return tracker;
    }

    public static void setTracker(IEventTracker tracker) {
        DidipayEventTracker.tracker = tracker;
    }

    public static class Event {
        public String eventName;
        public Map<String, Object> params = new HashMap<>();

        private Event(String eventName) {
            this.eventName = eventName;
        }

        public void send() {
            if (TextUtils.isEmpty(eventName)) {
                return;
            }
            if (getTracker() != null) {
                getTracker().trackEvent(eventName, params);
            }
        }

        public Event putParam(String key, Object value) {
            if (key != null && value != null) {
                if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, and null keys or values are skipped. A
                    // repeated key replaces the earlier value: putParam("a", true) then
                    // putParam("a", "x") leaves a=x.
                    value = (Boolean)value ? 1 : 0;
                }

                params.put(key, value);
            }


            return this;
        }
    }

    public static class ErrorEvent extends Event {
        public String errorCode;
        public String errorMessage;
        public String stackTrace;

        private ErrorEvent(String errorCode, String errorMessage, String stackTrace) {
            // The inherited eventName stays null, and send is overridden to check errorCode
            // instead. Since putParam returns Event, a chained send still runs that override.
            super(null);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.stackTrace = stackTrace;
        }

        @Override
        public void send() {
            if (TextUtils.isEmpty(errorCode)) {
                return;
            }
            if (getTracker() != null) {
                getTracker().trackEventWithLabel(errorCode, errorMessage, stackTrace, params);
            }
        }

        public ErrorEvent attachStackTrace(Exception e) {
            // Replaces any stack trace passed to createErrorEvent.
            stackTrace = Log.getStackTraceString(e);
            return this;
        }
    }

    public static Event createEvent(String eventName) {
        return new Event(eventName);
    }

    public static ErrorEvent createErrorEvent(String errorCode, String errorMessage, String stackTrace) {
        return new ErrorEvent(errorCode, errorMessage, stackTrace);
    }
}
