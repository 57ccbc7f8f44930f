/*
 * Opens a URL in WebProxyActivity using an intent type chosen by the URL_TYPE param, then reports
 * the activity result back. The intent gets its flags, target class and URL before the optional
 * interceptor sees it, and whatever the interceptor returns is what gets launched.
 */
package com.didi.pay.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.didi.pay.web.CMBWebIntent;
import com.didi.pay.web.CouponWebIntent;
import com.didi.pay.web.EnterpriseWebIntent;
import com.didi.pay.web.WebActivityIntent;
import com.didi.universal.pay.sdk.web.WebProxyActivity;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.utils.IntentUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;

import java.util.Map;

public class PayWebRouter implements IPayRouter {

    public static final String TAG = "PayWebRouter";

    public String url;

    public PayRouterFactory.RouteInterceptor interceptor;

    public PayWebRouter(PayRouterFactory.RouteInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void route(@NonNull Context context, @NonNull String url, Map<String, Object> params, RouteCallback callback) {
        this.url = url;

        MapParamWrapper paramWrapper = new MapParamWrapper(params);
        // 获取路由参数
        String type = paramWrapper.getString("URL_TYPE", "");
        int reqCode = paramWrapper.getInt("REQ_CODE", 0);
        Intent intent;
        WebActivityIntent webActivityIntent;
        // Only the exact values CMB and ENTERPRISE pick their own intents; any other type,
        // including the empty default, uses CouponWebIntent.
        switch (type) {
            case "CMB":
                PayLogUtils.log("HummerPay", TAG, "open with CMBWebIntent, url: " + url);
                webActivityIntent = new CMBWebIntent();
                intent = webActivityIntent;
                break;
            case "ENTERPRISE":
                PayLogUtils.log("HummerPay", TAG, "open with EnterpriseWebIntent, url: " + url);
                webActivityIntent = new EnterpriseWebIntent();
                intent = webActivityIntent;
                break;
            default:
                PayLogUtils.log("HummerPay", TAG, "open with CouponWebIntent, url: " + url);
                webActivityIntent = new CouponWebIntent();
                intent = webActivityIntent;
                break;
        }
        // INTENT_FLAG replaces the flags outright rather than adding to them; when absent the
        // intent's current flags are kept.
        intent.setFlags(paramWrapper.getInt("INTENT_FLAG", intent.getFlags()));
        // Set after construction, so each intent type targets WebProxyActivity whatever class its
        // constructor may have set.
        intent.setClass(context, WebProxyActivity.class);
        // The URL is set through webActivityIntent, which is the same object as intent until the
        // interceptor replaces it.
        webActivityIntent.setWebUrl(url);

        if (interceptor != null) {
            // A null return cancels the launch, and the callback is then never invoked.
            intent = interceptor.interceptIntent(intent, reqCode);
        }
        if (intent != null) {
            // context must be an Activity or this cast throws.
            ActivityLauncher.with((Activity) context).startActivityForResult(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(final int resultCode, Intent data) {
                    if (callback != null) {
                        // Only RESULT_OK counts as success; any other code reports false with the
                        // returned extras.
                        if (resultCode == Activity.RESULT_OK) {
                          callback.onResult(true, IntentUtil.extractExtras(data));

                        } else {
                            callback.onResult(false, IntentUtil.extractExtras(data));
                        }
                    }
                }
            });
        }

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getUrl() {
        return url;
    }
}
