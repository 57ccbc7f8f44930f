/*
 * Sends navigation analytics events to Omega, the tracking SDK, and attaches the current order id
 * to each one. A fixed whitelist built in the static initializer limits which names trackEvent and
 * trackEventWithRoute will forward. trackBegin skips that check and always sends the begin event
 * together with how navigation was opened. The class keeps all of its state in static fields, so
 * every caller shares one order id.
 */
package com.didi.nav.sdk.driver.collect.uploader.track;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AmapTrack {

    public static final String receiveCkEvent = "map_d_localnavi_gd_receive_ck";
    public static final String beginCkEvent = "map_d_localnavi_gd_begin_ck";
    public static final String receiveFailedEvent = "map_d_localnavi_gd_receivefailed_sw";      //路线请求失败
    public static final String receiveSucsEvent = "map_d_localnavi_gd_receivesucs_sw";          //路线获取成功
    public static final String successEvent = "map_d_localnavi_gd_success_sw";                  //转为引导页成功
    public static final String failedEvent = "map_d_localnavi_gd_failed_sw";                    //转为引导页失败
    public static final String endCkEvent = "map_d_localnavi_gd_end_ck";                        //退出导航
    public static final String endSwEvent = "map_d_localnavi_gd_end_sw";                        //结束导航
    public static final String deviEvent = "map_d_localnavi_gd_devi_sw";                        //偏航
    public static final String deviSucsEvent = "map_d_localnavi_gd_devisucs_sw";                //偏航后请求路线成功
    public static final String deviFailedEvent = "map_d_localnavi_gd_devifailed_sw";            //偏航后请求路线失败
    public static final String congestionDeviEvent = "map_d_localnavi_gd_congestiondevi_sw";   //拥堵偏航
    public static final String congestionDeviResucsEvent = "map_d_localnavi_gd_congestiondeviresucs_sw";  //拥堵偏航后请求路线成功
    public static final String congestionDeviRefailedEvent = "map_d_localnavi_gd_congestiondevirefailed_sw"; //拥堵偏航后请求路线失败
    public static final String unknownErrorEvent = "map_d_localnavi_gd_unknowerror_sw";         //出现未知错误

    /**
     * Shared by every tracking method and read at call time, so callers must assign the current
     * order before tracking its events or the id attached will be whatever was last set.
     */
    public static String orderId = "";
    public static String trackExtra = "";

    /**
     * Whitelist of every event constant declared above. Both generic tracking methods check it
     * with a linear contains(), so a name missing from it is dropped without any log.
     */
    public static ArrayList<String> eventNames;

    static {
        eventNames = new ArrayList<>();
        eventNames.add(receiveCkEvent);
        eventNames.add(beginCkEvent);
        eventNames.add(receiveFailedEvent);
        eventNames.add(receiveSucsEvent);
        eventNames.add(successEvent);
        eventNames.add(failedEvent);
        eventNames.add(endCkEvent);
        eventNames.add(endSwEvent);
        eventNames.add(deviEvent);
        eventNames.add(deviSucsEvent);
        eventNames.add(deviFailedEvent);
        eventNames.add(congestionDeviEvent);
        eventNames.add(congestionDeviResucsEvent);
        eventNames.add(congestionDeviRefailedEvent);
        eventNames.add(unknownErrorEvent);
    }

    /**
     * Drops empty or non-whitelisted names and returns early. Otherwise it builds a fresh
     * parameter map that carries only order_id, so no state leaks from one event into the next.
     */
    public static void trackEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (!eventNames.contains(eventName)) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        Omega.trackEvent(eventName, params);
    }

    /**
     * Follows the same filtering as trackEvent and adds route_id. The int is autoboxed to an
     * Integer inside the Object-valued map.
     */
    public static void trackEventWithRoute(String eventName, int routeId) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (!eventNames.contains(eventName)) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("route_id", routeId);
        Omega.trackEvent(eventName, params);
    }

    /**
     * Has no whitelist check because it always uses beginCkEvent. open_type is "auto" when isAuto
     * is true and "click" otherwise.
     */
    public static void trackBegin(boolean isAuto) {
        final Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("open_type", isAuto ? "auto" : "click");
        Omega.trackEvent(beginCkEvent, params);

    }
}
