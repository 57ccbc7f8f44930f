/*
 * Static Alipay entry points that build a DRouter request for AliPayInter with the string
 * ALIAS_ALIPAY on every call, caching nothing. If the chain yields null, each call reports error
 * 1190 through RavenSdk and returns an empty value rather than throwing.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.alipay.AliPayInter;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝
 */
public class AliPayUtil {

    /**
     * True exactly when the same chain that pay and payV2 use yields an implementation, so
     * checking it first avoids their empty fallbacks.
     */
    public static boolean isAvailable() {
        return DRouter.build(AliPayInter.class).f("ALIAS_ALIPAY").d() != null;
    }

    public static String pay(Activity activity, String orderInfo, boolean needCashier) {
        AliPayInter internal = DRouter.build(AliPayInter.class).f("ALIAS_ALIPAY").d();
        if (internal != null) {
            return internal.buildPayInfo(activity, orderInfo, needCashier);
        } else {
            RavenSdk.getInstance().trackError("1190", "alipaysdk's method not found. [pay]", orderInfo);
            // The empty string stands for the missing implementation; orderInfo went out as the
            // error payload.
            return "";
        }
    }

    public static Map<String, String> payV2(Activity activity, String payInfo, boolean needCashier) {
        AliPayInter internal = DRouter.build(AliPayInter.class).f("ALIAS_ALIPAY").d();
        if (internal != null) {
            return internal.buildPayParams(activity, payInfo, needCashier);
        } else {
            RavenSdk.getInstance().trackError("1190", "alipaysdk's method not found. [payV2]", payInfo);
            // A fresh empty HashMap per call, so callers may add to it without affecting later
            // calls.
            return new HashMap<>();
        }
    }
}
