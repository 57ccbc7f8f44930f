/*
 * Forwards the event id and parameter map unchanged to the Omega SDK, ignoring productId and
 * wrapping the call in debug logs.
 */
package com.garmetro.finance.ray.event;

import com.didichuxing.omega.sdk.Omega;
import com.garmetro.finance.ray.utils.FinLogger;

import java.util.Map;

/**
 * omega 事件打点
 */
public class OmegaEvent implements IEventType {
    @Override
    public void trackEvent8(String productId, String eventId, Map<String, Object> map) {
        FinLogger.debugFormatted("Ray_Omega ", "start trackEvent " + eventId);
        Omega.trackEvent(eventId, map);
        FinLogger.debugFormatted("Ray_Omega ", "trackEvent Success");
    }
}
