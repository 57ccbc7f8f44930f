/*
 * Starts a bank payment either by opening the bank's installed app through a deep-link string or
 * by routing to its web payment page, then waits for a local broadcast to report the outcome.
 * doPay takes the app path when an app pay string is present and the app is installed, and the web
 * path otherwise; missing or empty pay strings give result 1 at once. Each path then registers a
 * receiver on LocalBroadcastManager that unregisters itself on its first broadcast and calls the
 * callback. The constructor also stores its context in a static weak reference that getContext
 * returns.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.model.PayResult;
import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.DeviceUtil;
import com.didi.pay.util.PayTextUtil;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CMBPayMethod extends PayMethod{

    public static final String TAG = "CMBPayMethod";

    public static final String WEB_ACTION = "com.didi.pay.bank.web";

    /**
     * Native返回的广播
     */
    public static final String NATIVE_ACTION = "com.didi.pay.bank.native";

    /**
     * Static, so the most recently constructed instance's context is the one kept; being weak, it
     * does not keep that context alive, and getContext returns null once it is collected or before
     * any construction.
     */
    public static WeakReference<Context> contextRef = null;

    public static Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public CMBPayMethod(int channelID, Context context) {
        super(channelID, context);
        CMBPayMethod.contextRef = new WeakReference<>(context);
    }

    @Override
    public void doPay(Map<String, Object> params, @NonNull final ResultCallback callback) {
        // Either key is enough to get in; if only app_pay_string is present but the app is not
        // installed, payString is null and the web branch reports 1.
        if (params != null && (params.containsKey("pay_string") || params.containsKey("app_pay_string"))) {
            String payString = (String) params.get("pay_string");
            String nativePayString = (String) params.get("app_pay_string");
            // 打开招行App
            if (!TextUtils.isEmpty(nativePayString) && DeviceUtil.isCmbInstalled(context) ) {
                PayLogUtils.info("HummerPay", TAG, "open cmb app");
                // Decoded before the replace below so the callback prefix is matched in plain
                // form, e.g. "%3A%2F%2F" becomes "://".
                nativePayString = URLDecoder.decode(nativePayString);
                PayLogUtils.info("HummerPay", TAG, "replace RetUrl...");
                // 替换回调 scheme
                String newRetUrl = "MerchantRetUrl=diditaxi://didipay/callback/" + WsgSecInfo.packageName(context) + "/hummer";
                nativePayString = nativePayString.replace("MerchantRetUrl=diditaxi://didipay/callback", newRetUrl);
                PayLogUtils.info("HummerPay", TAG, "paystr: " + nativePayString);
                final Intent intent = new Intent();
                intent.setData(Uri.parse(nativePayString));
                intent.setAction("android.intent.action.VIEW");
                context.startActivity(intent);
                // Registered after launching the app; the result arrives only through a
                // NATIVE_ACTION broadcast.
                registerNativeReceiver(callback);
            } else { // 打开招行Web
                if (TextUtils.isEmpty(payString)) {
                    // 无效招行支付URL
                    callback.onResult(1, null, null);
                    return;
                }
                PayLogUtils.info("HummerPay", TAG, "open cmb web");
                // 确保URL带lang参数
                String payUrl = PayTextUtil.appendQueryParameter(payString, "lang", PayBaseParamUtil.getStringParam(context, "lang"));
                IPayRouter router = new PayRouterFactory().createRouter(payUrl);
                Map<String, Object> routerParams = new HashMap<>();
                routerParams.put("URL_TYPE", "CMB");
                routerParams.put("INTENT_FLAG", Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The route callback is empty; the payment outcome comes only from the WEB_ACTION
                // receiver registered next.
                router.route(context, payUrl, routerParams, new RouteCallback() {
                    @Override
                    public void onResult(boolean ret, Map<String, Object> outParams) {
                    }
                });
                registerWebReceiver(callback);
            }
        } else {
            // 无效招行支付URL
            callback.onResult(1, null, null);
        }
    }

    /**
     * Any NATIVE_ACTION broadcast counts as success (0); the intent's contents are not read. Each
     * call registers a separate receiver, so two pending payments would both react to one
     * broadcast.
     */
    public final void registerNativeReceiver(final @NonNull ResultCallback callback) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(NATIVE_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes the receiver fire at most once.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                callback.onResult(0, null, null);
            }
        }, filter);
    }

    public final void registerWebReceiver(final @NonNull ResultCallback callback) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WEB_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                if (intent != null) {
                    // The PayResult's result code is passed through unchanged; a null intent or a
                    // missing extra gives 1.
                    PayResult payResult = (PayResult) intent.getSerializableExtra("BANK_PAY_RESULT");
                    if (payResult != null) {
                        callback.onResult(payResult.result, null, null);
                    } else {
                        callback.onResult(1, null, null);
                    }
                } else {
                    callback.onResult(1, null, null);
                }
            }
        }, filter);
    }

}
