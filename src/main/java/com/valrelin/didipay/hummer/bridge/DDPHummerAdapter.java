/*
 * Turns script requests into calls on the payment SDK and reports each outcome back through an
 * optional JS callback. openPage resolves a page type from the "scene" entry and converts the
 * whole map into the SDK parameter class for that type, while the other entry points parse their
 * JSON string argument directly. Most results reach the script as three values (code, page code,
 * message), but startPay sends a single result code. All Gson work uses one shared instance.
 */
package com.valrelin.didipay.hummer.bridge;

import androidx.annotation.NonNull;

import com.didi.didipay.pay.DiDiPayCallBack;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Map;

@Component("DDPHummerAdapter")
public class DDPHummerAdapter {

    private static final Gson GSON = new Gson();

    /**
     * With a null callback the SDK call still runs, and its result is dropped.
     */
    private static void callbackJs(JSCallback callback, Object... args) {
        if (callback != null) {
            callback.call(args);
        }
    }

    // Maps the numeric "scene" entry to a PageType; UNKNOW when absent or unparsable.
    private static PageType getPageType(Map<String, Object> args) {
        // The scene value may arrive as a number or a string; String.valueOf handles both. Parsing
        // accepts a whole value like 3.0 (what a JSON number becomes after Gson parsing); a
        // fractional value throws and yields UNKNOW.
        if (args != null && args.containsKey("scene")) {
            try {
                int type = new BigDecimal(String.valueOf(args.get("scene"))).intValueExact();
                // Returns the first constant whose type equals the parsed number; if none matches,
                // the loop ends and UNKNOW is returned.
                for (PageType pageType : PageType.values()) {
                    if (pageType.getType() == type) {
                        return pageType;
                    }
                }
            } catch (Exception e) {
                // Non-numeric or fractional scene values are caught here, printed, and fall
                // through to UNKNOW.
                e.printStackTrace();
            }
        }
        return PageType.UNKNOW;
    }

    @JsMethod("openPage")
    public static void openPage(Map<String, Object> args, JSCallback callback) {
        PageType type = getPageType(args);
        // Page types without a case, including UNKNOW from a null map or a bad scene, do nothing,
        // and the callback is never called.
        switch (type) {
            case QUICKPAY:
            case MANAGECARD:
            case WALLETBALANCE:
            case PAYORDERSETTING:
                // Turning the map into JSON and back fills the typed parameter object field by
                // field; map entries with no matching field are ignored.
                DDPSDKCommonPageParams commonPageParams = GSON.fromJson(GSON.toJson(args), DDPSDKCommonPageParams.class);
                // Assigned from the resolved scene, so the parameter object carries the same page
                // type the switch chose.
                commonPageParams.pageType = type;
                DiDiPaySDK.openPage(HummerSDK.b, commonPageParams, (ddpCode, pageCode, msg) -> callbackJs(callback, ddpCode, pageCode, msg));
                break;
            case BINDCARD:
                DDPSDKBindCardParams bindCardParams = GSON.fromJson(GSON.toJson(args), DDPSDKBindCardParams.class);
                DiDiPaySDK.bindCard(HummerSDK.b, bindCardParams, (ddpCode, pageCode, msg) -> callbackJs(callback, ddpCode, pageCode, msg));
                break;
            case SIGNCARD:
                DDPSDKSignCardPageParams signCardParams = GSON.fromJson(GSON.toJson(args), DDPSDKSignCardPageParams.class);
                DiDiPaySDK.signCard(HummerSDK.b, signCardParams, (ddpCode, pageCode, msg) -> callbackJs(callback, ddpCode, pageCode, msg));
                break;
        }
    }

    @JsMethod("openNativeWeb")
    public static void openNativeWeb(String url, String pageId, Map<String, String> extraMap, JSCallback callback) {
        DiDiPaySDK.payWithExtras(HummerSDK.b, url, pageId, extraMap, (ddpCode, pageCode, msg) -> callbackJs(callback, ddpCode, pageCode, msg));
    }

    @JsMethod("startPay")
    public static void startPay(@NonNull HummerContext hmContext, String args, JSCallback callback) {
        // A null or empty args string makes Gson return null, and that null goes to the SDK as the
        // pay parameters.
        DDPSDKPayParams payParams = GSON.fromJson(args, DDPSDKPayParams.class);
        DiDiPaySDK.pay(HummerSDK.b, payParams, new DiDiPayCallBack() {
            @Override
            public void onSuccess() {
                // Each of the three outcomes sends exactly one code, so the script receives one
                // argument here instead of three.
                callbackJs(callback, DDPSDKCode.DDPSDKCodeSuccess);
            }

            @Override
            public void onFailed() {
                callbackJs(callback, DDPSDKCode.DDPSDKCodeFail);
            }

            @Override
            public void onCancel() {
                callbackJs(callback, DDPSDKCode.DDPSDKCodeCancel);
            }
        });
    }

    @JsMethod("verifyPassword")
    public static void verifyPassword(String args, JSCallback callback) {
        DDPSDKVerifyPwdPageParams pageParams = GSON.fromJson(args, DDPSDKVerifyPwdPageParams.class);
        DiDiPaySDK.verifyPassword(HummerSDK.b, pageParams, (ddpCode, pageCode, msg) -> callbackJs(callback, ddpCode, pageCode, msg));
    }
}
