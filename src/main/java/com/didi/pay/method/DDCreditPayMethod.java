/*
 * Handles signing for this credit method: with no URL it delegates to the default signing in
 * PaySignUtil, otherwise it opens the URL through a router built by PayRouterFactory. Only the
 * default path is handed the callback.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.PaySignUtil;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.utils.MapParamWrapper;

import java.util.HashMap;
import java.util.Map;

public class DDCreditPayMethod extends PayMethod {

    public DDCreditPayMethod(int payType, Context context) {
        super(payType, context);
    }

    @Override
    public void doSign(Map<String, Object> extras, @NonNull final ResultCallback callback) {
        MapParamWrapper params = new MapParamWrapper(extras);
        String paramUrl = params.getString("URL", "");
        // A missing or empty "URL" takes the default path; the context must be an Activity or the
        // cast throws.
        if (TextUtils.isEmpty(paramUrl)) {
            PaySignUtil.signDefault((Activity) context, callback);
        } else {
            // The factory picks the router from the URL; the page is opened as "COUPON" with
            // FLAG_ACTIVITY_SINGLE_TOP.
            IPayRouter router = new PayRouterFactory().createRouter(paramUrl);
            Map<String, Object> routerParams = new HashMap<>();
            routerParams.put("URL_TYPE", "COUPON");
            routerParams.put("INTENT_FLAG", Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The route callback is empty, so on this path the callback given to doSign is never
            // called.
            router.route(context, paramUrl, routerParams, new RouteCallback() {
                @Override
                public void onResult(boolean ret, Map<String, Object> outParams) {
                }
            });
        }
    }
}
