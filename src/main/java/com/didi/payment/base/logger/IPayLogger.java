/*
 * Logging sink with one method per severity, each taking an event key and parameter map, plus
 * setLogLevel taking an int.
 */
package com.didi.payment.base.logger;

import java.util.Map;

public interface IPayLogger {
    void traceEvent(String key, Map<String, Object> param);

    void debugEvent(String key, Map<String, Object> param);

    void infoEvent(String key, Map<String, Object> param);

    void warnEvent(String key, Map<String, Object> param);

    void errorEvent(String key, Map<String, Object> param);

    void setLogLevel(int level);
}
