package com.didi.dqrutil.analysis;

import java.util.Map;

/**
 * Receives the events gathered by AnalysisManager; AnalysisManager only ever calls trackEvent,
 * with the id "dqr_scan_process".
 */
public interface AnalysisInter {
    /**
     * track event with params
     * @param eventId
     * @param params
     */
    void trackEvent(String eventId, Map<String, Object> params);

    /**
     * track error event
     * @param errorMsg
     */
    void trackError(String errorMsg);

    /**
     * track exception
     * @param exceptionInfo
     * @param tag
     * @param msg
     */
    void trackException(String exceptionInfo, String tag, String msg);
}
