/*
 * Compile-time constants: the request host and walk-line path, the default distance bounds that
 * WalkNavigationParams copies, and the entrance-source keys used to pick tracking event names.
 */
package com.didi.sdk.walknavigationline.util

class WalkNavigationConstant {

    companion object {

        /**
         * 步行路线规划请求地址
         */
        const val HOST = "https://walk-service.example/"
        const val REQUEST_WALK_LINE = "navi/v1/order/walking/"

        /**
         * 默认最大、最小距离
         */
        const val DISTANCE_MAX: Int = 400
        const val DISTANCE_MIN: Int = 20


        const val ORDER_END_ENTRANCE = "order_end"
        const val ON_TRIP_ENTRANCE = "on_trip"
        const val WAIT_PICK_ENTRANCE = "wait_pick"

    }

}
