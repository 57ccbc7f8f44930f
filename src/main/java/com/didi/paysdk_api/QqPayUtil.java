/*
 * Static QQ Wallet entry points that build a DRouter request for QqPayInter with ALIAS_QQPAY on
 * every call. Missing implementations are reported as error 1190 through RavenSdk; pay then does
 * nothing and the three boolean checks return false.
 */
package com.didi.paysdk_api;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.qqpay.QqPayInter;
import com.didi.raven.RavenSdk;

/**
 * qq钱包
 */
public class QqPayUtil {

    /**
     * Call this to tell a missing implementation apart from a negative check, since checkSupport,
     * isInstall and isSupportApi also return false when nothing is found.
     */
    public static boolean isAvailable() {
        return DRouter.build(QqPayInter.class).f("ALIAS_QQPAY").d() != null;
    }

    /**
     * isRefresh is passed through unchanged to launchPay; orderInfo is the fallback payload.
     */
    public static void pay(Context context, String orderInfo, boolean isRefresh) {
        QqPayInter internal = DRouter.build(QqPayInter.class).f("ALIAS_QQPAY").d();
        if (internal != null) {
            internal.launchPay(context, orderInfo, isRefresh);
        } else {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [pay]", orderInfo);
        }
    }

    /**
     * Delegates to isQqVersionValid with payVerson; that string is logged on fallback.
     */
    public static boolean checkSupport(Context context, String payVerson) {
        QqPayInter internal = DRouter.build(QqPayInter.class).f("ALIAS_QQPAY").d();
        if (internal != null) {
            return internal.isQqVersionValid(context, payVerson);
        } else {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [checkSupport]", payVerson);
            return false;
        }
    }

    /**
     * Delegates to isQqPaySupported with payVerson; false on fallback.
     */
    public static boolean isInstall(Context context, String payVerson) {
        QqPayInter internal = DRouter.build(QqPayInter.class).f("ALIAS_QQPAY").d();
        if (internal != null) {
            return internal.isQqPaySupported(context, payVerson);
        } else {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [isInstall]", payVerson);
            return false;
        }
    }

    /**
     * Delegates to isQqInstalled with payVerson; false on fallback.
     */
    public static boolean isSupportApi(Context context, String payVerson) {
        QqPayInter internal = DRouter.build(QqPayInter.class).f("ALIAS_QQPAY").d();
        if (internal != null) {
            return internal.isQqInstalled(context, payVerson);
        } else {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [isSupportApi", payVerson);
            return false;
        }
    }
}
