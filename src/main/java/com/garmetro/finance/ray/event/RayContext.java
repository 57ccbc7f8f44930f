package com.garmetro.finance.ray.event;

import java.util.Map;

/**
 * <p>埋点事件统一接口实现类</p>
 */
public class RayContext {
    /**
     * Final, so one context always forwards to the same event type.
     */
    public final IEventType eventType;

    /**
     * 初始化一个实现了 {@link IEventType} 的子类 如 {@link StrategyEvent}
     *
     * @param eventType {@link IEventType} 的子类
     */
    public RayContext(IEventType eventType) {
        this.eventType = eventType;
    }

    /**
     * 实际执行发送埋点的api
     *
     * @param productId 产品唯一ID
     * @param eventId   事件ID
     * @param map       事件参数
     */

    public void trackEvent(String productId, String eventId, Map<String, Object> map) {
        eventType.trackEvent8(productId, eventId, map);
    }


}
