/*
 * Logging contract: one level setter, plus one method per severity that each take an event name
 * and a parameter map.
 */
package com.valrelin.service;

import java.util.Map;

public interface IMFELoggerService {
    void setLogLevel(int logLevel);

    void debugEvent(String eventName, Map<String, Object> params);

    void errorEvent(String eventName, Map<String, Object> params);

    void infoEvent(String eventName, Map<String, Object> params);

    void traceEvent(String eventName, Map<String, Object> params);

    void warnEvent(String eventName, Map<String, Object> params);
}
