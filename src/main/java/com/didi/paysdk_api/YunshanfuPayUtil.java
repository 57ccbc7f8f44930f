/*
 * Static entry points that build a DRouter request for YunShanFuInter with ALIAS_YUNSHANFU on
 * every call and forward to it. A null result is reported as error 1190 through RavenSdk;
 * checkWalletInstalled then returns false, while the two pay methods return without further
 * effect.
 */
package com.didi.paysdk_api;

import android.app.Activity;
import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.yunshanfu.YunShanFuInter;
import com.didi.raven.RavenSdk;

/**
 * 云闪付
 */
public class YunshanfuPayUtil {

    /**
     * Delegates to the implementation's isAvailable with the given Context; false on fallback with
     * an empty payload.
     */
    public static boolean checkWalletInstalled(Context activity) {
        YunShanFuInter internal = DRouter.build(YunShanFuInter.class).f("ALIAS_YUNSHANFU").d();
        if (internal != null) {
            return internal.isAvailable(activity);
        } else {
            RavenSdk.getInstance().trackError("1190", "yunshanfupaysdk's method not found. [checkWalletInstalled]", "");
            return false;
        }
    }

    /**
     * Forwards all four strings to startSign; only appId is logged on fallback.
     */
    public static void startPay(Activity activity, String whitelist, String platId, String appId, String appCode) {
        YunShanFuInter internal = DRouter.build(YunShanFuInter.class).f("ALIAS_YUNSHANFU").d();
        if (internal != null) {
            internal.startSign(activity, whitelist, platId, appId, appCode);
        } else {
            RavenSdk.getInstance().trackError("1190", "yunshanfupaysdk's method not found. [startPay]", appId);
        }
    }

    /**
     * Like startPay plus contactPhone, forwarded to startPay; again only appId is logged, under
     * [starSEPay].
     */
    public static void startSEPay(Activity activity, String whitelist, String platId, String appId, String appCode, String contactPhone) {
        YunShanFuInter internal = DRouter.build(YunShanFuInter.class).f("ALIAS_YUNSHANFU").d();
        if (internal != null) {
            internal.startPay(activity, whitelist, platId, appId, appCode, contactPhone);
        } else {
            RavenSdk.getInstance().trackError("1190", "yunshanfupaysdk's method not found. [starSEPay]", appId);
        }
    }
}
