/*
 * Sends each analytics event to two tracking SDKs, Omega and Raven, and every Raven copy is sent
 * under the same fixed scene value. trackEventWithParams adds the user and city ids to the params,
 * trackEventOnly sends no params, and trackEventIfValid skips the call when the map is null or the
 * id is empty.
 */
package com.didi.payment.creditcard.china.omega;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.raven.RavenSdk;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点工具类
 */
public class OmegaUtils {

    public static void trackEvent3(Context context, String omegaKeyId) {
        // A new mutable map is passed because trackEventWithParams writes the two id entries into
        // it.
        trackEventWithParams(context, omegaKeyId, new HashMap<String, Object>());
    }

    public static void trackEventWithParams(Context context, String omegaKeyId, Map<String, Object> params) {
        Map<String, String> baseParams = PayBaseParamUtil.getBaseParams(context);
        // The caller's map is modified in place, so the map reaching both SDKs carries the
        // passenger and city ids.
        params.put(OmegaConstant.EventKey.passengerId, baseParams.get("uid"));
        params.put(OmegaConstant.EventKey.cityId, baseParams.get("trip_city_id"));
        Omega.trackEvent(omegaKeyId, params);

        String scene = "1156";
        RavenSdk.getInstance().trackEvent(scene, omegaKeyId, params);
    }

    public static void trackEventOnly(String omegaKeyId) {
        Omega.trackEvent(omegaKeyId);

        String scene = "1156";
        Map<String, Object> params = new HashMap<>();
        RavenSdk.getInstance().trackEvent(scene, omegaKeyId, params);
    }

    public static void trackEventIfValid(String omegaKeyId, Map<String, Object> params) {
        if (params == null || TextUtils.isEmpty(omegaKeyId))
            return;

        Omega.trackEvent(omegaKeyId, params);

        String scene = "1156";
        RavenSdk.getInstance().trackEvent(scene, omegaKeyId, params);
    }
}
