/*
 * Logging hook that takes an event type and string key-value parameters.
 */
package com.iap.basic.alipay;

import java.util.Map;

public interface LogService {
    void log(String type, Map<String, String> params);
}
