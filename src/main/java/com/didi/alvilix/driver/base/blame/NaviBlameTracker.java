/*
 * Emits navigation evidence events under module "Navi", currently one for a route recalculated
 * after the driver leaves the route.
 */
package com.didi.alvilix.driver.base.blame;

/**
 * Navi取证事件
 */
public class NaviBlameTracker {
    public static final String TAG = "Navi";

    /**
     * 偏航重绘计算路径
     */
    public static void trackReCalculateRouteForYaw(long orderId) {
        BlameEvent.create(TAG, "onReCalculateRouteForYaw")
                .addParam("OrderId", orderId)
                .track();
    }
}
