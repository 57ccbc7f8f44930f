package com.didi.sdk.walknavigationline;

import com.didi.common.map.model.Line;
import com.didi.common.navigation.data.NaviRoute;

/**
 * 路线获取回调
 */
public interface WalkNavigationLineCallback {

    /**
     * Error codes passed to onFail; only these two values are defined here.
     */
    int ERROR_NORMAL = 1;  // 常规失败
    int ERROR_DISTANCE_OVER_MAX_LIMIT = 2;  // 超过最大距离限制失败

    /**
     * 路线获取成功回调
     * @param route 路线点
     * @param requestTime 路线请求耗时
     * @param requestType 请求方式
     */
    default void onSuccess (NaviRoute route, int requestTime, int requestType) {}

    /**
     * 路线获取成功回调
     * @param route NaviRoute
     * @param errno 路线获取状态
     */
    @Deprecated
    default void onSuccess(NaviRoute route, int errno) {}

    /**
     * 路线获取成功回调
     * @param line 路线点
     */
    default void onSuccess(Line line) {
    }

    /**
     * 路线获取失败回调
     * @param errorCode 错误码
     */
    void onFail(int errorCode);
}
