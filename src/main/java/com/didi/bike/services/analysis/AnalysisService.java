/*
 * Service contract for analytics: initialize, set a user id and record named events with
 * parameters.
 */
package com.didi.bike.services.analysis;

import com.didi.bike.services.Service;

import java.util.Map;

public interface AnalysisService extends Service{
    void init();
    void setUserId(String userId);
    void trackEvent(String event, Map<String, Object> params);
}
