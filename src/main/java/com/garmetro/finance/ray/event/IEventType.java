/*
 * Contract each tracking channel implements to send one event with its parameters.
 */
package com.garmetro.finance.ray.event;

import java.util.Map;

/**
 * 后续要接其他事件都实现这个接口
 */
public interface IEventType {

    void trackEvent8(String productId, String eventId, Map<String, Object> map);
}
