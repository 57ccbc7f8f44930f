/*
 * Reports analytics events through Omega.trackEvent: each static method builds a fresh parameter
 * map keyed by string and sends it under a fixed event name. No state is shared between calls
 * apart from the constants, so the methods can be called in any order.
 */
package com.sdk.poibase.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class PoiBaseLibTrack {

    public static final String TAG = "PoiBaseLibTrack";

    public static final String NETWORK_INTERFACE_STATE_EVENT = "tech_map_network_interface_state";

    /**
     * Fallback error types used by trackHttpResFail when the caller passes no type of its own.
     */
    public static final int TYPE_NETWORK = 1;
    public static final int TYPE_OTHER = 2;

    /**
     * 组件数据内部初始化错误
     *
     * @param msg 错误信息
     */
    public static void trackDataInitError(String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("error_msg", msg);
        Omega.trackEvent("tech_poi_base_lib_data_init_error", params);
    }

    /**
     * 组件内部请求数据失败上报
     *
     * @param name   组件名称
     * @param hasType 是否已知错误类型
     * @param type   错误类型
     */
    public static void trackHttpResFail(String name, boolean hasType, int type, Exception e) {
        // A known type of 0 means nothing is reported: hasType=true with type=0 returns before any
        // map is built.
        if (hasType && type == 0) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        if (hasType) {
            params.put("type", type);
        } else {
            // With no known type, the type comes from the exception: 1 if
            // NetUtils.isNetworkError(e) is true, otherwise 2.
            params.put("type", NetUtils.isNetworkError(e) ? TYPE_NETWORK : TYPE_OTHER);
        }
        Omega.trackEvent("tech_map_http_res_fail", params);
    }

    /**
     * 地图网络接口状态上报
     *
     * @param error_code 错误码
     */
    public static void trackNetworkInterfaceState(String name, int productId, int error_code, int networkInterfaceType) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("product_id", productId);
        params.put("error_code", error_code);
        params.put("network_interface_type", networkInterfaceType);
        // Uses the public event-name constant rather than a literal.
        Omega.trackEvent(NETWORK_INTERFACE_STATE_EVENT, params);
    }
}
