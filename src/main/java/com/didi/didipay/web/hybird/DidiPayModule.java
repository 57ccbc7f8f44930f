/*
 * A hybrid module with three payment handlers. open19Pay builds DDPSDKPayParams from the page's
 * JSON, runs DidipayTask and replies with "0", "1" or "2". open19PayPage adds the login token and
 * source URL, opens the pay page and replies with a JSON object through sendResult. closeCashier
 * maps a numeric code onto the pay listener and finishes the Activity. The web view and listener
 * are read once in the constructor.
 */
package com.didi.didipay.web.hybird;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.unifylogin.api.OneLoginFacade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DidiPayModule extends BaseHybridModule {

    public FusionWebView webView;

    /**
     * A snapshot of the task's listener at module creation. It may be null, and then closeCashier
     * only finishes the page.
     */
    public DidipayTask.CallBack payListener;

    public DidiPayModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
        webView = hybridableContainer.getWebView();
        payListener = DidipayTask.getInstance().getPayListener();
    }

    @JsInterface("open19Pay")
    public void open19Pay(JSONObject object, final CallbackFunction callbackFunction) {
        try {
            DDPSDKPayParams payParams = new DDPSDKPayParams();
            // getString throws when a required key is missing, and the catch reports "1". A null
            // object fails the same way. Only deviceNo is optional and becomes "" when absent.
            payParams.token = object.getString("token");
            payParams.merchant_id = object.getString("merchantId");
            payParams.prepay_id = object.getString("prepayId");
            payParams.out_trade_no = object.getString("outTradeNo");
            payParams.noncestr = object.getString("noncestr");
            payParams.timestamp = object.getString("timestamp");
            payParams.device_no = object.optString("deviceNo");
            payParams.sign = object.getString("sign");
            payParams.sign_type = object.getString("signType");
            payParams.extInfo = new HashMap<>();
            if (webView != null) {
                // sourceUrl goes in before the page's extInfo, so a page key with the same name
                // overrides it through putAll.
                payParams.extInfo.put("sourceUrl", webView.getUrl());
            }
            if (object.has("extInfo")) {
                JSONObject jsonObject = object.getJSONObject("extInfo");
                Map<String, String> extInfoMap = DidipayTransUtil.getExtInfo(jsonObject);
                payParams.extInfo.putAll(extInfoMap);
            }

            // Checked after parsing. With no web view or context, the call returns and the page
            // gets no answer.
            if (webView == null || webView.getContext() == null) {
                return;
            }
            // The page receives "0" for success, "1" for failure and "2" for cancel, the same
            // numbers closeCashier accepts.
            DidipayTask.getInstance().pay(webView.getContext(), payParams, new DidipayTask.CallBack() {
                @Override
                public void onSuccess() {
                    callbackFunction.a("0");
                }

                @Override
                public void onFailed() {
                    callbackFunction.a("1");
                }

                @Override
                public void onCancel() {
                    callbackFunction.a("2");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callbackFunction.a("1");
        }
    }

    @JsInterface("closeCashier")
    public void closeCashier(JSONObject param, CallbackFunction function) {
        if (param == null) {
            return;
        }
        try {
            // optInt reads a missing code as 0, so {} reports success. Codes other than 0, 1 and 2
            // skip the listener and only close the page.
            int code = param.optInt("code");
            String msg = param.optString("msg");
            String extinfo = param.optString("extInfo");
            if (payListener != null) {
                if (code == 0) {
                    payListener.onSuccess();
                } else if (code == 1) {
                    payListener.onFailed();
                } else if (code == 2) {
                    payListener.onCancel();
                }
            }
            if (webView != null && webView.getActivity() != null) {
                webView.getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsInterface("open19PayPage")
    public void open19PayPage(JSONObject param, final CallbackFunction callbackFunction) {
        // Without a web view or context there is no callback. A null param becomes an empty object
        // so the token can still be added.
        if (webView == null || webView.getContext() == null) {
            return;
        }
        if (param == null) {
            param = new JSONObject();
        }
        try {
            // Replaces any token the page sent with the current login token; a JSONException is
            // logged and the call continues.
            param.put("token", OneLoginFacade.getStore().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DDPSDKPageParams confirmParams = DidipayTransUtil.getPageParams(param);
        if (confirmParams.extInfo == null) {
            confirmParams.extInfo = new HashMap<>();
        }
        // Here the web view's URL overrides a page-supplied sourceUrl, the reverse of open19Pay.
        confirmParams.extInfo.put("sourceUrl", webView.getUrl());
        DidipayPageSDK.openPageWithParams(webView.getContext(), confirmParams,
                (code, message, extInfo) -> sendResult(callbackFunction, code, message, extInfo));
    }

    /**
     * Builds {"resultCode":"<code>","message":...,"otherInfo":{...}} and passes it to the
     * callback. resultCode is sent as a string, and otherInfo is omitted when extInfo is null.
     * After a JSONException mid-build, the partly filled object is still sent.
     */
    public static void sendResult(CallbackFunction function, DDPSDKCode code, String message, Map extInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", code.getCode() + "");
            jsonObject.put("message", message);
            JSONObject extInfoJson = null;
            if (extInfo != null) {
                extInfoJson = new JSONObject();
                Iterator iterator = extInfo.keySet().iterator();
                while (iterator.hasNext()) {
                    Object o = iterator.next();
                    // Keys are stringified with String.valueOf; an entry with a null value is left
                    // out, since put with null removes the key.
                    extInfoJson.put(String.valueOf(o), extInfo.get(o));
                }
            }
            if (extInfoJson != null) {
                jsonObject.put("otherInfo", extInfoJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        function.a(jsonObject);
    }
}
