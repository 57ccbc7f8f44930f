package com.didi.universal.pay.biz.hybird;

import android.content.Intent;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.universal.pay.sdk.web.WebActivityIntent;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The universal cashier's coupon page: the coupon the page selects comes back as
 * "para_coupons_select" (request code 3), a changed deduction (monthly card, reward) as the
 * page's JSON in "param_change_dachejin" (request code 4).
 */
@ServiceProvider({AbsPlatformWebPageProxy.class})
public class UniversalCouponsIntent extends WebActivityIntent {

    public static final String EXTRA_COUPON_SELECT = "para_coupons_select";
    public static final String EXTRA_CHANGE_DACHEJIN = "param_change_dachejin";

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsExeCallBack> functions = new HashMap<>();
        functions.put("selectedCoupon", new IPlatformWebPageProxy.JsExeCallBack() {
            @Override
            public void onCallBack(String function, JSONObject jsonObject) {
                Intent data = new Intent();
                data.putExtra(EXTRA_COUPON_SELECT, jsonObject == null ? null : jsonObject.optString("coupon_id"));
                finishWithResult(data);
            }
        });
        functions.put("cancelSelectedCoupon", new IPlatformWebPageProxy.JsExeCallBack() {
            @Override
            public void onCallBack(String function, JSONObject jsonObject) {
                Intent data = new Intent();
                data.putExtra(EXTRA_COUPON_SELECT, "");
                finishWithResult(data);
            }
        });
        functions.put("selectDeduction", new IPlatformWebPageProxy.JsExeCallBack() {
            @Override
            public void onCallBack(String function, JSONObject jsonObject) {
                Intent data = new Intent();
                data.putExtra(EXTRA_CHANGE_DACHEJIN, jsonObject == null ? null : jsonObject.toString());
                finishWithResult(data);
            }
        });
        return functions;
    }
}
