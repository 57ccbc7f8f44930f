/*
 * Pays with DCEP through DcepPayUtil: the constructor chooses a token once, and doPay packs it
 * with order fields into a JSON string and maps the SDK callbacks to 0 success, 1 failure and 2
 * cancel. Every result reaches the caller on the UI thread through postResult; sendResult is the
 * form without message or map.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.paysdk_api.DcepPayUtil;
import com.didi.paysdk_business_base.dceppay.CallBack;

import java.util.Map;

import org.json.JSONObject;

/**
 * DCEP支付
 */
public class DCEPPayMethod extends PayMethod {

    public static final String TAG = "DCEPPayMethod";

    /**
     * Stays null when params is null or neither key applies; JSONObject.put with a null value
     * leaves "token" out of the JSON.
     */
    public String token;

    public DCEPPayMethod(int channelID, Context context, Map<String, Object> params) {
        super(channelID, context);
        if (params != null) {
            MapParamWrapper wrapper = new MapParamWrapper(params);
              // out_token wins only when non-empty; otherwise a present "token" key is used, even
              // if empty.
              if (params.containsKey("out_token") && !TextUtils.isEmpty(wrapper.getString("out_token", ""))) {
                  token = wrapper.getString("out_token", null);
              } else if (params.containsKey("token")) {
                  token = wrapper.getString("token", null);
              }
        }
    }

    /**
     * A null callback is ignored; posting means the caller gets the result on the UI thread
     * whatever thread the SDK calls back on.
     */
    public final void postResult(final int result, final ResultCallback callback, final String msg, final Map<String, Object> payToken) {
        if(null != callback) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result, msg, payToken);
                }
            });
        }
    }

    @Override
    public void doPay(Map<String, Object> params, final ResultCallback callback) {
        // Missing fields become "", so each of these keys appears in the JSON.
        MapParamWrapper wrapper = new MapParamWrapper(params);
        String payTicket = wrapper.getString("payTicket", "");
        String merchantId = wrapper.getString("merchantId", "");
        String orderNo = wrapper.getString("orderNo", "");
        String cityId = wrapper.getString("cityId", "");
        String lng = wrapper.getString("lng", "");
        String lat = wrapper.getString("lat", "");
        try {
            JSONObject obj = new JSONObject();
            obj.put("token", token);
            obj.put("payTicket", payTicket);
            obj.put("merchantId", merchantId);
            obj.put("orderNo", orderNo);
            // Fixed value, independent of the channelID given to the constructor.
            obj.put("channelId", "303");
            obj.put("cityId", cityId);
            obj.put("lat",lat);
            obj.put("lng",lng);
            // Needs context to be an Activity; otherwise the cast throws and the catch below
            // reports a failure result.
            DcepPayUtil.pay((Activity) context, obj.toString(), new CallBack() {
                @Override
                public void onResult(String msg,Map map) {
                    // 支付失败
                    PayLogUtils.error("HummerPay", TAG, "onFailed");
                    // Only the failure path forwards the SDK's message and map to the caller.
                    postResult(1, callback, msg, map);
                }

                // Cancel reports 2 and success reports 0, both without message or map.
                @Override
                public void onCancel() {
                    // 支付被取消
                    sendResult(2, callback);

                }

                @Override
                public void onSuccess() {
                    PayLogUtils.info("HummerPay", TAG, "onSuccess" );
                    // 支付成功
                    sendResult(0, callback);
                }
            });
        } catch (Exception e) {
            // A cast or JSON failure reports 1 without a message.
            e.printStackTrace();
            sendResult(1, callback);
        }

    }

    public final void sendResult(int result, ResultCallback callback) {
        postResult(result, callback, null, null);
    }

}
