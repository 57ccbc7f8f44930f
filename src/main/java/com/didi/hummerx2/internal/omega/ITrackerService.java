/*
 * Contract for reporting errors and events: an error built from a Throwable, a keyed event with a
 * parameter map, and an error built from strings for script callers.
 */
package com.didi.hummerx2.internal.omega;

import java.util.Map;

public interface ITrackerService {
    void trackError(String key, Throwable throwable);

    void trackEvent(String eventId, Map<String, Object> params);

    /**
     * 给JS调用的接口，支持传入upload参数
     */
    void trackError(
            String key,
            String name,
            String detail,
            String upload,
            String stack,
            Map<String, Object> params);
}
