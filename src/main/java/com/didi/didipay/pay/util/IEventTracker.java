/*
 * Callback contract for reporting analytics events, with or without a label, each carrying a
 * parameter map.
 */
package com.didi.didipay.pay.util;

import java.util.Map;

public interface IEventTracker {

    void trackEvent(String key, Map<String, Object> params);

    void trackEventWithLabel(String leftKey, String rightKey, String value, Map<String, Object> params);
}
