/*
 * Lets scripts open and close the universal payment and prepayment cashier screens. An open call
 * copies map entries into a parameter object, starts the cashier and reports back through two
 * script callbacks. It posts kHMXIUniPayWillEnter first and kHMXIUniPayDidExit on each of its
 * three endings: bad input, cancel or success. A failure reaches the script as an error object
 * built from a code and message on the UI thread, while success calls the success callback with no
 * arguments.
 */
package com.didi.hummerx.internal.pay;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.didi.api.UniversalPayAPI;
import com.didi.api.impl.UniversalCallBack;
import com.didi.cons.util.UniversalPayParamsAPI;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.internal.utils.ErrorCodeUtils;

import java.util.Map;

@Keep
@Component("HMXIUniPay")
public class HMXIUniPay {
    private static final String TAG = "HMXIUniPay";

    /**
     * jsapi:  统一支付模块：关闭统一支付收银台
     */
    @JsMethod("closePay")
    public static void closePay() {
        UniversalPayAPI.closePaymentActivity();
    }

    /**
     * jsapi:  统一支付模块：关闭统一预支付收银台
     */
    @JsMethod("closePrePay")
    public static void closePrePay() {
        UniversalPayAPI.closePrepayActivity();
    }

    /**
     * The exit event is posted before the null check, so it fires even when the script gave no
     * failure callback. The error object is built and delivered inside a UI-thread task, and any
     * exception thrown while posting is swallowed.
     */
    private static void doCallback(@Nullable final JSCallback callback, int code, String message) {
        NotifyCenter.triggerEvent("kHMXIUniPayDidExit", null);
        if (callback == null) return;

        try {
            UIThreadUtil.runOnUiThread(() -> {
                ErrorCodeUtils.Error error = new ErrorCodeUtils.Error(code, message);
                callback.call(error);
            });
        } catch (Exception e) {
            // ignore
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T getOrDefault(Map<String, Object> source, String key, T defaultValue) {
        try {
            if (source != null && source.get(key) != null) {
                T result = (T) source.get(key);

                // The cast to T is unchecked at run time, so this class check is what keeps a
                // wrong-typed value from reaching the field assignment, where it would throw.
                if (defaultValue == null || result.getClass() == defaultValue.getClass()) {
                    return result;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return defaultValue;
    }

    /**
     * Returns the mapped value as an int when it is any Number; otherwise the default is returned.
     */
    private static int getIntOrDefault(Map<String, Object> source, String key, int defaultValue) {
        Object value = source != null ? source.get(key) : null;
        // intValue truncates, so 7.9 becomes 7. A numeric string such as "7" is not a Number and
        // gives the default.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    /**
     * jsapi:  统一支付模块：打开统一支付
     */
    @JsMethod("openUniPay")
    public static void openUniPay(HummerContext context,
        @Nullable final Map<String, Object> params,
        @Nullable final JSCallback succCallback,
        @Nullable final JSCallback failCallback) {
        // WillEnter is posted even when params turn out to be invalid. The error path then posts
        // DidExit, so the two events stay paired.
        NotifyCenter.triggerEvent("kHMXIUniPayWillEnter", null);

        // A null or empty map ends the call with code 1000000 before any cashier starts.
        if (null == params || params.isEmpty()) {
            doCallback(failCallback, 1000000, "\u5165\u53c2\u6709\u8bef");
            return;
        }

        UniversalPayParamsAPI paymentParams = new UniversalPayParamsAPI();
        paymentParams.sign = getOrDefault(params, "sign", "");
        paymentParams.signType = getOrDefault(params, "signType", "");
        paymentParams.bizContent = getOrDefault(params, "bizContent", "");
        paymentParams.outTradeId = getOrDefault(params, "outTradeId", "");
        paymentParams.outToken = getOrDefault(params, "outToken", "");
        paymentParams.wxAppid = getOrDefault(params, "wxAppId", "");

        Object extInfo = params.get("extInfo");
        // extInfo is passed on only when it is a Map; a value of any other type is silently
        // dropped.
        if (extInfo instanceof Map) {
            paymentParams.b((Map<String, Object>) extInfo);
        }

        paymentParams.oid = getOrDefault(params, "oid", "");
        // bid is read from the "bid" key; any numeric type is accepted, otherwise it stays 0.
        paymentParams.bid = getIntOrDefault(params, "bid", 0);
        paymentParams.isNewPayView = getOrDefault(params, "isNewPayView", false);
        paymentParams.isTrip = getOrDefault(params, "isTrip", false);

        UniversalPayAPI.startPaymentActivity(context, paymentParams, new UniversalCallBack() {
            @Override
            public void onSuccess() {
                // The exit notification is posted on success too; succCallback may be absent.
                NotifyCenter.triggerEvent("kHMXIUniPayDidExit", null);
                if (succCallback != null) {
                    // Unlike doCallback, this calls the success callback directly on whatever
                    // thread the payment API uses for onSuccess, not through a UI-thread task.
                    succCallback.call();
                }
            }

            @Override
            public void onCancel() {
                doCallback(failCallback, 3, "\u652f\u4ed8\u53d6\u6d88");
            }
        });
    }

    /**
     * jsapi:  统一支付模块：统一预授权
     */
    @JsMethod("openUniPrepay")
    public static void openUniPrepay(HummerContext context,
        @Nullable final Map<String, Object> params,
        @Nullable final JSCallback succCallback,
        @Nullable final JSCallback failCallback) {
        // Same flow as openUniPay, except that it starts the prepay cashier. A change to parameter
        // handling has to be made in both methods.
        NotifyCenter.triggerEvent("kHMXIUniPayWillEnter", null);

        if (null == params || params.isEmpty()) {
            doCallback(failCallback, 1000000, "\u5165\u53c2\u6709\u8bef");
            return;
        }

        UniversalPayParamsAPI paymentParams = new UniversalPayParamsAPI();
        paymentParams.sign = getOrDefault(params, "sign", "");
        paymentParams.signType = getOrDefault(params, "signType", "");
        paymentParams.bizContent = getOrDefault(params, "bizContent", "");
        paymentParams.outTradeId = getOrDefault(params, "outTradeId", "");
        paymentParams.outToken = getOrDefault(params, "outToken", "");
        paymentParams.wxAppid = getOrDefault(params, "wxAppId", "");

        Object extInfo = params.get("extInfo");
        if (extInfo instanceof Map) {
            paymentParams.b((Map<String, Object>) extInfo);
        }

        paymentParams.oid = getOrDefault(params, "oid", "");
        // As in openUniPay, bid comes from the "bid" key.
        paymentParams.bid = getIntOrDefault(params, "bid", 0);
        paymentParams.isNewPayView = getOrDefault(params, "isNewPayView", false);
        paymentParams.isTrip = getOrDefault(params, "isTrip", false);

        UniversalPayAPI.startPrepayActivity(context, paymentParams, new UniversalCallBack() {
            @Override
            public void onSuccess() {
                NotifyCenter.triggerEvent("kHMXIUniPayDidExit", null);
                if (succCallback != null) {
                    succCallback.call();
                }
            }

            @Override
            public void onCancel() {
                doCallback(failCallback, 3, "\u652f\u4ed8\u53d6\u6d88");
            }
        });
    }
}
