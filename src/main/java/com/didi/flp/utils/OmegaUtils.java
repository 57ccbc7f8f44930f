/*
 * Reports analytics events through Omega.trackEvent, one method per event. Each method builds a
 * fresh key/value map from its arguments, adds context read at call time from the VDRTraceManager
 * singleton and WsgSecInfo, and sends the map under a fixed event name. The methods keep no state.
 * trackEskfMinStatus sends nothing unless VDRApolloProxy reports the feature enabled.
 */
package com.didi.flp.utils;

import com.didi.flp.Const;
import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didi.vdr.VDRApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * OMEGA埋点
 */
public class OmegaUtils {
    public static final int INVALID_CODE = -99;
    public static final String LOW_MEM = "low_mem";
    public static final String LOW_MOD = "low_mod";
    public static final String LOW_CATON = "low_caton";
    /**
     * The "uid" key carries the trace id, and "time" is the wall-clock milliseconds at the moment
     * of the call, not the time of the location.
     */
    public static void trackLocToBusinessStatus(int dist, String flpLoc, String gpsLoc) {
        Map<String, Object> params = new HashMap<>();
        params.put("dist", dist);
        params.put("flp_loc", flpLoc);
        params.put("time", System.currentTimeMillis());

        params.put("model", VDRTraceManager.getInstance().getDeviceFingerprint());
        params.put("uid", VDRTraceManager.getInstance().getTraceId());
        params.put("order_id", VDRTraceManager.getInstance().getOrderId());
        params.put("order_status", VDRTraceManager.getInstance().getOrderStatus());
        params.put("gps_loc", gpsLoc);

        Omega.trackEvent("tech_callback_loc_to_bussiness_status", params);
    }

    /**
     * Unlike the other events, the order status goes under "driver_state" and the model under
     * "device_model". The model comes from WsgSecInfo instead of the device fingerprint.
     */
    public static void trackVdrErrorCode(int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("vdr_error_code_invalid", code);

        params.put("device_model", WsgSecInfo.model());
        params.put("uid", VDRTraceManager.getInstance().getTraceId());
        params.put("order_id", VDRTraceManager.getInstance().getOrderId());
        params.put("driver_state", VDRTraceManager.getInstance().getOrderStatus());
        params.put("is_back_ground", WsgSecInfo.isBackground());

        Omega.trackEvent(Const.ERROR_CODE_BT_KEY, params);
    }

    public static void trackEskfMinStatus(String loc, String tag, int td, int tdSysGps) {
        // The switch is checked first, so when it is off the map is never built.
        if (!VDRApolloProxy.isMinSysEnabled()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("loc", loc);
        params.put("tag", tag);
        params.put("time", System.currentTimeMillis());

        params.put("model", VDRTraceManager.getInstance().getDeviceFingerprint());
        params.put("uid", VDRTraceManager.getInstance().getTraceId());
        params.put("order_id", VDRTraceManager.getInstance().getOrderId());
        params.put("order_status", VDRTraceManager.getInstance().getOrderStatus());
        params.put("td", td);
        params.put("td_sys_gps", tdSysGps);

        params.put("is_back_ground", WsgSecInfo.isBackground());
        params.put("brand", WsgSecInfo.brand());

        Omega.trackEvent("tech_eskf_min_system_status", params);
    }

    public static void trackNanResult(String msg, DLocation nanLocation) {
        Map<String, Object> params = new HashMap<>();
        // Message and location text are joined with "|" into one value; nanLocation must be
        // non-null because its toString is called directly.
        params.put("nan_result_des", msg + "|" + nanLocation.toString());
        Omega.trackEvent("tech_eskf_result_contain_nan", params);
    }

}
