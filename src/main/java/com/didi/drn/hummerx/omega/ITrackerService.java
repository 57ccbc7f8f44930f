/*
 * Tracking contract covering sampled events, plain events and two forms of error: one taking a
 * Throwable, the other taking structured fields with attributes.
 */
package com.didi.drn.hummerx.omega;

import java.util.Map;

public interface ITrackerService {
    void sampleEvent(String eventId, Map<String, Object> attrs, float ratio);
    void trackError(String category, Throwable err);
    void trackEvent(String category, Map<String, Object> attrs);

    void trackError(String category, String subcategory, String level,
                    String code, String message, Map<String, Object> attrs);
}
