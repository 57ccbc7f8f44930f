/*
 * Static digital renminbi payment entry points that build a DRouter request for DcepPayInter with
 * ALIAS_DCEPPAY on each call; a null result is reported as error 1190 through RavenSdk.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.paysdk_business_base.dceppay.DcepPayInter;
import com.didi.raven.RavenSdk;

/**
 * 数字人民币
 */
public class DcepPayUtil {

    public static boolean isAvailable() {
        return DRouter.build(DcepPayInter.class).f("ALIAS_DCEPPAY").d() != null;
    }

    public static void pay(Activity activity, String orderInfo, CallBack callBack) {
        DcepPayInter internal = DRouter.build(DcepPayInter.class).f("ALIAS_DCEPPAY").d();
        if (internal != null) {
            internal.startPay(activity, orderInfo, callBack);
        } else {
            // callBack is not invoked on this path, so the caller gets no result when the
            // implementation is missing.
            RavenSdk.getInstance().trackError("1190", "dceppaysdk's method not found. [pay]", orderInfo);
        }
    }
}
