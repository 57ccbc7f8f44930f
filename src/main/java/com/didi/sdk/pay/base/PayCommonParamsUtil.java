package com.didi.sdk.pay.base;

import android.content.Context;

import com.didi.payment.base.cons.PayParam;
import com.didi.payment.base.utils.PayBaseParamUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The old pay SDK's view of the host's common request parameters (token, language, currency, the
 * trip's start city ...), read through {@link PayBaseParamUtil}. The getters that take no context
 * use the application context of the last call that handed one in.
 */
@Deprecated
public class PayCommonParamsUtil {

    private static final PayCommonParamsUtil INSTANCE = new PayCommonParamsUtil();

    private Context appContext;

    private PayCommonParamsUtil() {
    }

    public static PayCommonParamsUtil getInstance() {
        return INSTANCE;
    }

    private Context remember(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return context != null ? context : appContext;
    }

    public String getToken(Context context) {
        return PayBaseParamUtil.getStringParam(remember(context), PayParam.TOKEN);
    }

    /** The city the trip starts in, sent as fcityid. */
    public String getStartCityId() {
        return PayBaseParamUtil.getStringParam(appContext, PayParam.TRIP_CITY_ID);
    }

    public String getLang() {
        return PayBaseParamUtil.getStringParam(appContext, PayParam.LANG);
    }

    /** The host's currency as it hands it in (text or a code); null when it hands in none. */
    public Object getCurrency() {
        return PayBaseParamUtil.getBaseParams(appContext).get(PayParam.CURRENCY);
    }

    /**
     * Adds the host's common parameters to the request. A key the request already holds keeps its
     * value, so fields set (and signed) by the caller are not replaced.
     */
    public HashMap<String, Object> addCommonParam(HashMap<String, Object> params, Context context) {
        HashMap<String, Object> base = PayBaseParamUtil.getBaseParams(remember(context));
        for (Map.Entry<String, Object> entry : base.entrySet()) {
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    /** The host's common parameters as one JSON text, for requests that carry them in one field. */
    public String createCommonParamJson(Context context) {
        HashMap<String, Object> base = PayBaseParamUtil.getBaseParams(remember(context));
        return new JSONObject(base).toString();
    }

    /** The server refused the token: the host logs the user in again. */
    public void startLogin(Context context) {
        PayBaseParamUtil.handleTokenInvalid(remember(context));
    }
}
