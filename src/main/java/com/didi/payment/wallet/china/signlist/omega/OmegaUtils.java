/*
 * Sends analytics events to Omega. General events get the passenger and city ids from the shared
 * base params before they are tracked. Bind errors are mapped from a channel id to an event id and
 * sent with only the error message.
 */
package com.didi.payment.wallet.china.signlist.omega;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtils {

    /**
     * 上报埋点事件
     *
     * @param eventId 事件id
     */
    public static void trackEvent(Context context, String eventId) {
        Map<String, Object> eventParams = new HashMap<>();
        // A fresh mutable map is needed because trackEventWithParams writes the two common fields
        // into it.
        trackEventWithParams(context, eventId, eventParams);
    }

    /**
     * Changes the caller's map, so it must be writable; any passenger_id or city_id entries
     * already in it are overwritten.
     */
    public static void trackEventWithParams(Context context, String eventId, Map<String, Object> eventParams) {
        Map globalParams = PayBaseParamUtil.getBaseParams(context);
        eventParams.put(OmegaConstant.EventKey.PASSENGER_ID_KEY, globalParams.get("uid"));
        eventParams.put(OmegaConstant.EventKey.CITY_ID_KEY, globalParams.get("city_id"));
        Omega.trackEvent(eventId, eventParams);
    }

    public static void trackBindError(int channelId, String errMsg) {
        // Stays null for channel ids without a case, e.g. 150, so the isEmpty check below skips
        // tracking.
        String eventId = null;
        switch (channelId) {
            case 133:
                eventId = OmegaConstant.EventId.EVENT_WECHAT_BIND_ERROR;
                break;
            case 134:
                eventId = OmegaConstant.EventId.EVENT_ALIPAY_BIND_ERROR;
                break;
            case 136:
                eventId = OmegaConstant.EventId.EVENT_NETBANK_BIND_ERROR;
                break;
            case 144:
                eventId = OmegaConstant.EventId.EVENT_QQ_BIND_ERROR;
                break;
            case 169:
                eventId = OmegaConstant.EventId.EVENT_19PAY_BIND_ERROR;
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("errMsg", errMsg);
            Omega.trackEvent(eventId, "", eventParams);
        }
    }

}
