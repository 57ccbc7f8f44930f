/*
 * Static Hebe payment entry points that build a DRouter request for HebePayInter with
 * ALIAS_HEBEPAY on every call. A null result is reported as error 1190 through RavenSdk and the
 * method returns without invoking its callback, so callers waiting on PayCallBack, FreePwdCallBack
 * or HebeCallBack hear nothing in that case.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.hebe.FreePwdCallBack;
import com.didi.paysdk_business_base.hebe.HebeCallBack;
import com.didi.paysdk_business_base.hebe.HebePayInter;
import com.didi.paysdk_business_base.hebe.PayCallBack;
import com.didi.raven.RavenSdk;

public class HebePayUtil {

    public static boolean isAvailable() {
        return DRouter.build(HebePayInter.class).f("ALIAS_HEBEPAY").d() != null;
    }

    /**
     * Passes serverParams to startPay; serverParams is also the fallback payload.
     */
    public static void pay(Activity activity, String serverParams, PayCallBack callBack) {
        HebePayInter internal = DRouter.build(HebePayInter.class).f("ALIAS_HEBEPAY").d();
        if (internal != null) {
            internal.startPay(activity, serverParams, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "hebepaysdk's method not found. [pay]", serverParams);
        }
    }

    /**
     * Takes no payload argument, so the fallback logs an empty string under [freePwd].
     */
    public static void openFreePwd(Activity activity, FreePwdCallBack callBack) {
        HebePayInter internal = DRouter.build(HebePayInter.class).f("ALIAS_HEBEPAY").d();
        if (internal != null) {
            internal.openFreePwdSetting(activity, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "hebepaysdk's method not found. [freePwd]", "");
        }
    }

    public static void payNew(@NonNull Activity activity, String args, HebeCallBack callBack) {
        HebePayInter internal = DRouter.build(HebePayInter.class).f("ALIAS_HEBEPAY").d();
        if (internal != null) {
            internal.startSign(activity, args, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "hebepaysdk's method not found. [payNew]", args);
        }
    }
}
