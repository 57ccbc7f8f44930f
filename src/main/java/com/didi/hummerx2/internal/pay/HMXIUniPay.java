/*
 * Opens and closes the universal payment and prepayment screens for script code, reporting back
 * through script callbacks and named notify-center events. Both open methods send
 * kHMXIUniPayWillEnter, copy known keys from the script options into a UniversalPayParamsAPI, and
 * start the screen with a callback. Success sends kHMXIUniPayDidExit and calls the success
 * function. Cancel and empty input go through doCallback, which sends kHMXIUniPayDidExit and
 * passes an ErrorCodeUtils.Error to the error function. getOrDefault supplies typed defaults for
 * keys that are missing or hold another class.
 */
package com.didi.hummerx2.internal.pay;

import androidx.annotation.Keep;

import com.didi.api.UniversalPayAPI;
import com.didi.api.impl.UniversalCallBack;
import com.didi.cons.util.UniversalPayParamsAPI;
import com.didi.hummer2.Hummer;
import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.hummer2.module.component.notifycenter.NotifyCenterEvent;
import com.didi.hummer2.utils.UIThreadUtil;
import com.didi.hummerx2.internal.utils.ErrorCodeUtils;

import java.util.Map;

/**
 * 统一支付
 */
@Keep
@HMComponent("HMXIUniPay")
public class HMXIUniPay extends Component {

    private static final String TAG = "HMXIUniPay";

    public HMXIUniPay(HummerContext context) {
        super(context);
    }

    /**
     * WillEnter is sent before params are checked, so a null or empty map still produces WillEnter
     * followed by DidExit from doCallback with PARAM_ERROR_CODE 1000000.
     */
    @HMMethod("openUniPay")
    public void openUniPay(HummerContext context, Map<String, Object> params, JsiFunction success, final JsiFunction error) {
        sendNotifyCenter("kHMXIUniPayWillEnter");
        if (params != null&&!params.isEmpty()) {
            UniversalPayParamsAPI universalPayParamsAPI = new UniversalPayParamsAPI();
            // String fields fall back to the empty string when the key is missing or its value is
            // not a String.
            universalPayParamsAPI.sign = getOrDefault(params, "sign", "");
            universalPayParamsAPI.signType = getOrDefault(params, "signType", "");
            universalPayParamsAPI.bizContent = getOrDefault(params, "bizContent", "");
            universalPayParamsAPI.outTradeId = getOrDefault(params, "outTradeId", "");
            universalPayParamsAPI.outToken = getOrDefault(params, "outToken", "");
            universalPayParamsAPI.wxAppid = getOrDefault(params, "wxAppId", "");
            Object extInfo = params.get("extInfo");
            // extInfo is passed on only when it is a Map; for any other value, or none, b is not
            // called.
            if (extInfo instanceof Map) {
                universalPayParamsAPI.b((Map) extInfo);
            }
            universalPayParamsAPI.oid = getOrDefault(params, "oid", "");
            // Script numbers arrive as Double, so bid is read as a Double and cut to an int.
            universalPayParamsAPI.bid = getOrDefault(params, "bid", 0d).intValue();
            universalPayParamsAPI.isNewPayView = getOrDefault(params, "isNewPayView", false);
            universalPayParamsAPI.isTrip = getOrDefault(params, "isTrip", false);

            UniversalPayAPI.startPaymentActivity(context, universalPayParamsAPI, new UniversalCallBack() {
                @Override
                public void onSuccess() {
                    // Success sends the exit event too, as cancel does through doCallback.
                    sendNotifyCenter("kHMXIUniPayDidExit");
                    if (success != null) {
                        success.call();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel reports CANCEL_CODE 3 with CANCEL_MSG through doCallback, which also
                    // sends the exit event.
                    doCallback(error, ErrorCodeUtils.Biz.CANCEL_CODE, ErrorCodeUtils.CANCEL_MSG);
                }
            });
        } else {
            doCallback(error, ErrorCodeUtils.Common.PARAM_ERROR_CODE, ErrorCodeUtils.INVALID_PARAMS_MSG);
        }
    }

    /**
     * Uses the same key mapping and callbacks as openUniPay but starts the prepay screen, so
     * changes to the mapping must be made in both methods.
     */
    @HMMethod("openUniPrepay")
    public void openUniPrepay(HummerContext context, Map<String, Object> params, JsiFunction success, final JsiFunction error) {
        sendNotifyCenter("kHMXIUniPayWillEnter");
        if (params != null&&!params.isEmpty()) {
            UniversalPayParamsAPI universalPayParamsAPI = new UniversalPayParamsAPI();
            universalPayParamsAPI.sign = getOrDefault(params, "sign", "");
            universalPayParamsAPI.signType = getOrDefault(params, "signType", "");
            universalPayParamsAPI.bizContent = getOrDefault(params, "bizContent", "");
            universalPayParamsAPI.outTradeId = getOrDefault(params, "outTradeId", "");
            universalPayParamsAPI.outToken = getOrDefault(params, "outToken", "");
            universalPayParamsAPI.wxAppid = getOrDefault(params, "wxAppId", "");
            Object extInfo = params.get("extInfo");
            if (extInfo instanceof Map) {
                universalPayParamsAPI.b((Map) extInfo);
            }
            universalPayParamsAPI.oid = getOrDefault(params, "oid", "");
            universalPayParamsAPI.bid = getOrDefault(params, "bid", 0d).intValue();
            universalPayParamsAPI.isNewPayView = getOrDefault(params, "isNewPayView", false);
            universalPayParamsAPI.isTrip = getOrDefault(params, "isTrip", false);

            UniversalPayAPI.startPrepayActivity(context, universalPayParamsAPI, new UniversalCallBack() {
                @Override
                public void onSuccess() {
                    sendNotifyCenter("kHMXIUniPayDidExit");
                    if (success != null) {
                        success.call();
                    }
                }

                @Override
                public void onCancel() {
                    doCallback(error, ErrorCodeUtils.Biz.CANCEL_CODE, ErrorCodeUtils.CANCEL_MSG);
                }
            });
        } else {
            doCallback(error, ErrorCodeUtils.Common.PARAM_ERROR_CODE, ErrorCodeUtils.INVALID_PARAMS_MSG);
        }
    }

    /**
     * Static, so the invoker calls it without a component instance; closePrePay below works the
     * same way for the prepay screen.
     */
    @HMMethod("closePay")
    public static void closePay() {
        UniversalPayAPI.closePaymentActivity();
    }

    @HMMethod("closePrePay")
    public static void closePrePay() {
        UniversalPayAPI.closePrepayActivity();
    }

    /**
     * Sends the exit event first. Then, if an error function was given, wraps errNo and errMsg in
     * an ErrorCodeUtils.Error and hands the call to UIThreadUtil.i. Any exception from that call
     * is caught and dropped, so neither open method throws from its error path.
     */
    private void doCallback(final JsiFunction error, int errNo, String errMsg) {
        sendNotifyCenter("kHMXIUniPayDidExit");
        if (error != null) {
            try {
                UIThreadUtil.i(() -> {
                    error.call(new ErrorCodeUtils.Error(errNo, errMsg));
                });
            } catch (Exception ignored) {

            }
        }
    }

    // Returns the map's value for the key, or the default when it is missing or of another type
    private static <T> T getOrDefault(Map<String, Object> map, String key, T defaultValue) {
        // The stored value is returned only when its class is exactly the default's class, so no
        // type is converted: for bid, a Double 2.0 is returned and becomes 2 after intValue, while
        // an Integer 2 fails the check and yields the default 0.
        try {
            if (map != null && map.get(key) != null) {
                Object o = map.get(key);
                if (defaultValue == null || o == null ||
                        o.getClass() == defaultValue.getClass()) {
                    return (T) o;
                }
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    private void sendNotifyCenter(String name) {
        NotifyCenterEvent event = new NotifyCenterEvent(name, null);
        // The event carries no payload; it is passed to Hummer.e().k together with this
        // component's context namespace and the event name.
        Hummer.e().k(hummerContext.getNamespace(), name, event);
    }
}
