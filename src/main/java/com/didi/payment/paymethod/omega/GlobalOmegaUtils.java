/*
 * Sends analytics events for adding and removing PayPal and PayPay payment methods through the
 * Omega SDK. Every track method builds a fresh map, fills in passenger and city ids via
 * putBaseParams, adds a fixed source of 3, and posts the map under its own event name. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.didi.payment.paymethod.omega;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class GlobalOmegaUtils {

    /**
     * Copies uid into passenger_id and trip_city_id into city_id from PayBaseParamUtil's base
     * params, changing the caller's map in place; a key missing from the base params is stored as
     * null, which the HashMap callers here accept.
     */
    public static void putBaseParams(Context context, Map<String, Object> params) {
        Map<String, Object> baseParams = PayBaseParamUtil.getBaseParams(context);
        params.put("passenger_id", baseParams.get("uid"));
        params.put("city_id", baseParams.get("trip_city_id"));
    }

    public static void trackPaypalAddSuccess(Context context){
        Map<String, Object> tracelogParams = new HashMap<>();
        putBaseParams(context, tracelogParams);
        // Every event in this class carries the same source value, 3.
        tracelogParams.put("source", 3);
        Omega.trackEvent("gp_add_paypalv2_sucess", tracelogParams);
    }

    public static void trackPayPayAddSuccess(Context context) {
        Map<String, Object> tracelogParams = new HashMap<>();
        putBaseParams(context, tracelogParams);
        tracelogParams.put("source", 3);
        Omega.trackEvent("global_pas_add_paypay_sucess", tracelogParams);
    }

    /**
     * PayPal removal is tracked as three separate events, one per click handler, differing only in
     * event name.
     */
    public static void trackPaypalRemoveClick(Context context) {
        Map<String, Object> tracelogParams = new HashMap<>();
        putBaseParams(context, tracelogParams);
        tracelogParams.put("source", 3);
        Omega.trackEvent("gp_paypalv2_remove_ck", tracelogParams);
    }
    public static void trackPaypalRemoveCancelClick(Context context) {
        Map<String, Object> tracelogParams = new HashMap<>();
        putBaseParams(context, tracelogParams);
        tracelogParams.put("source", 3);
        Omega.trackEvent("gp_paypalv2_remove_cancel_ck", tracelogParams);
    }

    public static void trackPaypalRemoveOkClick(Context context) {
        Map<String, Object> tracelogParams = new HashMap<>();
        putBaseParams(context, tracelogParams);
        tracelogParams.put("source", 3);
        Omega.trackEvent("gp_paypalv2_remove_ok_ck", tracelogParams);
    }

    /**
     * The PayPay events use the global_pas prefix, unlike the gp_ prefix of the PayPal events, so
     * dashboards must query both prefixes.
     */
    public static void trackPayPayRemoveClick(Context context) {
        Map<String, Object> tracelogParams = new HashMap<>();
        putBaseParams(context, tracelogParams);
        tracelogParams.put("source", 3);
        Omega.trackEvent("global_pas_paypay_remove_ck", tracelogParams);
    }
    public static void trackPayPayRemoveCancelClick(Context context) {
        Map<String, Object> tracelogParams = new HashMap<>();
        putBaseParams(context, tracelogParams);
        tracelogParams.put("source", 3);
        Omega.trackEvent("global_pas_paypay_remove_cancel_ck", tracelogParams);
    }

    public static void trackPayPayRemoveOkClick(Context context) {
        Map<String, Object> tracelogParams = new HashMap<>();
        putBaseParams(context, tracelogParams);
        tracelogParams.put("source", 3);
        Omega.trackEvent("global_pas_paypay_remove_ok_ck", tracelogParams);
    }

}
