/*
 * Declares tracking of page views by screen name, and of events by category and action, optionally
 * with a parameter map.
 */
package com.didichuxing.swarm.toolkit;

import java.util.Map;

public interface TraceLogService {

    void trackPageView(String screenName);

    void trackEvent(String category, String action);

    void trackEventWithParams(String category, String action, Map<String, Object> map);
}
