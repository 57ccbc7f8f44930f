/*
 * Measures how long a draw-route request takes, from the trigger to the reply, and reports it as
 * one Omega tracking event. Call recordTrigger first and reportResult afterwards. The timing
 * fields are shared state, so a reportResult with no recordTrigger before it reports whatever
 * triggerTime holds: 0 on a new instance, otherwise the last trigger's time.
 */
package com.didi.hawiinav.outer.navigation.manager;

import com.didi.hawaii.apiinject.annotations.HWOmega;
import com.didi.hawaii.utils.HWSystem;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class WayOutTrackerManager {

    public static final String TAG = "WayOutTrackerManager";

    @HWOmega(desc = "弱网条件下收到偏航请求回复")
    public static final String EVENT_ID = "pub_map_navi_yaw_drawroute_bt";

    public int index;

    public long diffTime;

    public long triggerTime;

    public long receiveTime;

    /**
     * Sends the current field values under short keys, with success as 1 or 0 in "result" and the
     * message in "code".
     */
    public final void trackDrawRouteEvent(String routeId, boolean success, String message) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("idx", index);
        map.put("routid", routeId);
        map.put("trigger_time", triggerTime);
        map.put("receive_time", receiveTime);
        map.put("diff_time", diffTime);
        map.put("result", success?1:0);
        map.put("code", message);
        Omega.trackEvent(EVENT_ID, map);
    }

    // 触发画路的时间
    public void recordTrigger(int idx) {
        index = idx;
        triggerTime = HWSystem.currentTime();
    }

    // 画路的结果
    public void reportResult(String routeId, boolean success, String message) {
        receiveTime = HWSystem.currentTime();
        // For example, a trigger at 1000 and a reply at 1350 give a diff_time of 350, in the units
        // of HWSystem.currentTime.
        diffTime = receiveTime - triggerTime;
        trackDrawRouteEvent(routeId, success, message);
    }
}
