/*
 * Declares the tracking operations the JS bridge forwards to: sampled events, plain events, and
 * errors given either as fields or as a Throwable.
 */
package com.didi.hummerx.internal.omega;

import java.util.Map;

public interface ITrackerService {

    void sampleEvent(String eventId, Map<String, Object> attributes, float sampleRate);

    void trackError(String tag, String familyId, String intent, String details, String time, Map<String, Object> data);

    void trackError(String tag, Throwable tr);

    void trackEvent(String eventId, Map<String, Object> keyAndValue);

}
