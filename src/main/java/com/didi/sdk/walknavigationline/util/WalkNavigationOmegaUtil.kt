/*
 * Reports walk-navigation outcomes to Omega. The event name is picked from the entrance source,
 * and the payload holds a numeric status code and, when present, the order id.
 */
package com.didi.sdk.walknavigationline.util

import com.didichuxing.omega.sdk.Omega

import java.util.HashMap

object WalkNavigationOmegaUtil {


    /**
     * status
     * 1：定位失败
     * 2：超出步行路线距离上限
     * 3：请求错误
     * 4：最后采用的是直线绘制
     * 5：最后采用的是曲线绘制
     * 6: 返回值为 []
     */
    const val STATUS_LOCATION_FAILED = 1
    const val STATUS_OVER_DISTANCE_LIMIT = 2
    const val STATUS_REQUEST_FAILED = 3
    const val STATUS_RESULT_STRAIGHT_LINE = 4
    const val STATUS_RESULT_CURVE = 5
    const val STATUS_NO_RESULT = 6

    fun trackWalkNavigationSW(orderId: String?, status: Int, entranceSence: String) {
        val params = HashMap<String, Any>()
        // A null or blank orderId is left out entirely, so the event then carries only the status.
        if (!orderId.isNullOrBlank()) {
            params["orderId"] = orderId
        }
        params["status"] = status
        // on_trip and order_end each get their own event name, while wait_pick and any
        // unrecognised entrance source share the same default name.
        Omega.trackEvent(when (entranceSence) {
            WalkNavigationConstant.ON_TRIP_ENTRANCE -> {
                "map_dropoff_walk_navigation_sw"
            }
            WalkNavigationConstant.ORDER_END_ENTRANCE -> {
                "map_finish_walk_navigation_sw"
            }
            WalkNavigationConstant.WAIT_PICK_ENTRANCE -> {
                "map_walk_navigation_sw"
            }
            else -> {
                "map_walk_navigation_sw"
            }
        }, params)
    }

}
