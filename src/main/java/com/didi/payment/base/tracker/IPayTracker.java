/*
 * Tracking contract: send a named event with parameters, or create Event and ErrorEvent builders.
 */
package com.didi.payment.base.tracker;

import java.util.Map;

public interface IPayTracker {

    void trackEvent(String eventName, Map<String, Object> params);

    Event createEvent(String eventName);

    ErrorEvent createErrorEvent(String eventName, String path, String errmsg);
}
