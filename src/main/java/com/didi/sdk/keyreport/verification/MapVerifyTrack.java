/*
 * Logs verification dialog events to Omega analytics: the show, the request start and the request
 * end. Each method does nothing for a null param; otherwise it builds a fresh map stamped with the
 * current time and passes it to logTrack under its own event id.
 */
package com.didi.sdk.keyreport.verification;

import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class MapVerifyTrack {

    private static void logTrack(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }

    public static void trackMapVerificationRequestBegin(VerificationEventParam mapParam) {
        if (mapParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("time", CommonUtil.getCurrentTime());
        params.put("mid", mapParam.mid);
        // verifyResult is the dialog's result code, set just before the request: a button value,
        // or 4, 5 or 6.
        params.put("verifyResult", mapParam.result);
        logTrack("map_verfy_begin", params);
    }

    /**
     * result is 1 on request success and 2 on failure, as passed by the dialog. The response's
     * error message and toast fields are added only when a response object exists.
     */
    public static void trackMapVerificationRequestEndResult(VerificationEventParam mapParam,
                                                            VerificationEventResult mapResult, int result) {
        if (mapParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("time", CommonUtil.getCurrentTime());
        params.put("result", result);
        params.put("verifyResult", mapParam.result);
        if (mapResult != null) {
            params.put("missionErrormsg", mapResult.missionErrormsg);
            params.put("toastString", mapResult.toastString);
        }
        logTrack("map_verify_end_result", params);
    }

    public static void trackMapVerificationShow(VerificationEventParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("route_id", param.route_id);
        params.put("mission_id", param.mid);
        params.put("time", CommonUtil.getCurrentTime());
        params.put("userLocLat", param.userLocLat);
        params.put("userLocLng", param.userLocLng);
        params.put("order_id", param.order_id);
        params.put("type", param.mType);
        params.put("user_id", param.userId);
        logTrack("map_verification_show", params);
    }
}
