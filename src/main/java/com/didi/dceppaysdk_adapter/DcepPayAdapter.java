/*
 * Parses a JSON string of payment parameters into a DcepPayParams, hands it to the DcepTask
 * singleton, and relays that task's success, cancel and error callbacks to the caller's CallBack.
 * It is registered as a DRouter service that implements DcepPayInter. The task's error is
 * delivered through onResult. A failure while parsing or building the parameters also goes to
 * onResult and is tracked through RavenSdk together with the raw input string.
 */
package com.didi.dceppaysdk_adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.drouter.annotation.Service;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.paysdk_business_base.dceppay.DcepPayInter;
import com.didi.raven.RavenSdk;
import com.garmetro.finance.dcep.DcepPayParams;
import com.garmetro.finance.dcep.DcepTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Service(alias = "ALIAS_DCEPPAY", function = DcepPayInter.class, cache = 2)
public class DcepPayAdapter implements DcepPayInter {
    @Override
    public void startPay(Activity activity, String payParams, final CallBack callBack) {
        try {
            JSONObject jsonObject = new JSONObject(payParams);
            // optString returns an empty string for a missing key, so absent fields reach the
            // builder as empty strings rather than null; malformed JSON throws here instead.
            String token = jsonObject.optString("token");
            String payTicket = jsonObject.optString("payTicket");
            // The JSON key is merchantId, but it fills the builder's merchantNo argument.
            String merchantNo = jsonObject.optString("merchantId");
            String orderNo = jsonObject.optString("orderNo");
            String channelId = jsonObject.optString("channelId");
            String cityId = jsonObject.optString("cityId");
            String lat = jsonObject.optString("lat");
            String lng = jsonObject.optString("lng");

            DcepPayParams.Builder builder = new DcepPayParams.Builder(token, payTicket, merchantNo, orderNo, channelId);
            builder.setCityId(cityId);
            builder.setLat(lat);
            builder.setLng(lng);
            DcepPayParams dcepPayParams = builder.build();
            // Every forwarded callback checks callBack for null, so a caller may pass null and
            // still start the payment.
            DcepTask.getInstance().pay(activity, dcepPayParams, new DcepTask.CallBack() {
                @Override
                public void onSuccess() {
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                }

                @Override
                public void onCancel() {
                    if (callBack != null) {
                        callBack.onCancel();
                    }
                }

                @Override
                public void onError(String errorMsg, Map extralMap) {
                    if (callBack != null) {
                        callBack.onResult(errorMsg, extralMap);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if(callBack != null) {
                // A null or empty exception message becomes "", and the map is empty, so onResult
                // receives no null arguments on this path.
                callBack.onResult(TextUtils.isEmpty(e.getMessage())?"": e.getMessage(),new HashMap<String, String>());
            }
            // The raw payParams string is sent with the error so the input that failed can be
            // inspected.
            RavenSdk.getInstance().trackError("1190", "解析参数报错: [DCEP: pay]", payParams);
        }
    }
}
