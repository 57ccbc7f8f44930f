/*
 * Exposes native actions to page JavaScript through @JavascriptInterface methods on a bridge bound
 * to one KDWebView, a Context and an optional WebViewListener. Most calls either go to the
 * listener (buttons, title, closing, starting activities) or to app-wide helpers (preferences,
 * login, system settings, tracking). The WebView calls these methods on a background thread, so
 * toasts, title changes, the login page and the cashier are posted to mainHandler. openUniPay
 * parses the order from JSON and starts the payment cashier on the main looper. It then returns
 * the outcome to the page by loading a javascript: URL that calls WebJsBridge.sendPayResult.
 */
package com.didi.daijia.driver.base.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.didi.api.UniversalPayAPI;
import com.didi.api.impl.AbsUniversalCallBack;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.daijia.driver.base.module.login.LoginManager;
import com.didi.alvilix.driver.base.module.qrcode.QRScannerActivity;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.base.utils.SystemSettingsHelper;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.resource.FusionCacheClient;
import com.didi.payment.base.proxy.CommonProxyHolder;
import com.didi.ph.foundation.log.PLog;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didichuxing.doraemonkit.kit.test.DoKitTestManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.didi.alvilix.driver.base.web.KDWebViewBuilder;

public class BaseJSBridge {

    /**
     * Passed as wxAppid in the payment parameters that openUniPay builds.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public final String TAG = "JSBridge";
    public KDWebView webView;
    public Context context;

    /**
     * The listener may be null, and every method that uses it first checks it and does nothing
     * when it is missing; openUniPay casts context to Activity, so payments need an Activity
     * context.
     */
    public BaseJSBridge(Context context, KDWebView webView, KDWebViewBuilder.WebViewListener listener) {
        this.listener = listener;
        this.context = context;
        this.webView = webView;
    }

    /**
     * Expects {"title":..,"actionName":..}; getString throws on a missing key, which is only
     * logged, so the listener still gets the values read so far, e.g. {"title":"A"} gives title
     * "A" and actionName null.
     */
    @JavascriptInterface
    public void showButton(String param) {
        PLog.debug(TAG, "JsInterface [showButton] invoked, param=" + param);
        JSONObject jsonObject = null;
        if (listener != null) {
            String title = null;
            String actionName = null;
            try {
                jsonObject = new JSONObject(param);
                title = jsonObject.getString("title");
                actionName = jsonObject.getString("actionName");
            } catch (JSONException e) {
                PLog.errorWithStack(TAG, "Fail to parse the json", e);
            }
            listener.onJsEvent(title, actionName);
        }
    }

    @JavascriptInterface
    public void hideButton(Void param) {
        PLog.debug(TAG, "JsInterface [hideButton] invoked");
        if (listener != null) {
            listener.onPageStop();
        }
    }

    @JavascriptInterface
    public void quit(Void param) {
        PLog.debug(TAG, "JsInterface [quit] invoked");
        if (listener != null) {
            listener.close();
        }
    }

    /**
     * Returns a JSON object of common tracking fields taken from LogicProxy; pub_dj_triggertime is
     * the epoch time in milliseconds at the moment of the call.
     */
    @JavascriptInterface
    public String getOmegaBasicParams(Void param) {
        java.util.Map<String, Object> pubParamMap = new HashMap<>();
        pubParamMap.put("pub_dj_dri_id", LogicProxy.getUserId());
        pubParamMap.put("pub_dj_city_id", LogicProxy.getNetworkType());
        pubParamMap.put("pub_dj_dri_status", LogicProxy.getLoginType());
        pubParamMap.put("pub_dj_version", LogicProxy.getAppVersionName());
        pubParamMap.put("pub_dj_triggertime", System.currentTimeMillis());
        pubParamMap.put("pub_dj_oid", LogicProxy.getOrderId2());
        pubParamMap.put("pub_identity", LogicProxy.getDeviceType());
        return new Gson().toJson(pubParamMap);

    }

    @JavascriptInterface
    public boolean copyToClipboard(String param) {
        return false;
    }

    /**
     * Null or empty text shows nothing; the toast is posted to the main looper because this method
     * runs on the WebView's bridge thread.
     */
    @JavascriptInterface
    public void showToast(String param) {
        PLog.debug(TAG, "JsInterface [showToast] invoked, param=" + param);
        if (TextUtils.isEmpty(param)) {
            return;
        }
        final String message = param;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(BaseApplication.getApplication(), message);
            }
        });
    }

    /**
     * Only sets a flag on the view, which can be read back through KDWebView.isReloadPrePage.
     */
    @JavascriptInterface
    public void reloadPrePage(Void param) {
        PLog.debug(TAG, "JsInterface [reloadPrePage] invoked");
        webView.setReloadPrePage(true);
    }

    /**
     * Delegates with an empty message, so the overload's showToast call shows nothing.
     */
    @JavascriptInterface
    public void goToLogin(Void param) {
        PLog.debug(TAG, "JsInterface [goToLogin] invoked");
        goToLogin("");
    }

    /**
     * Returns at once unless DoKitTestManager reports closed; otherwise it releases the login
     * state and shows param as a toast, which is skipped when param is empty.
     */
    @JavascriptInterface
    public void goToLogin(String param) {
        if (!DoKitTestManager.INSTANCE.isClose()){
            return;
        }
        PLog.debug(TAG, "JsInterface [goToLogin] invoked");
        LoginManager.getInstance().release();
        showToast(param);
    }

    /**
     * Opening the login page is posted to the main looper instead of running on the bridge thread.
     */
    @JavascriptInterface
    public void goToLoginPage(Void param) {
        PLog.debug(TAG, "JsInterface [goToLoginPage] invoked");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().goToLoginPage();
            }
        });
    }

    /**
     * Same effect as the JSON variant, but takes both values directly, so nothing can fail to
     * parse.
     */
    @JavascriptInterface
    public void showButton(String title, String actionName) {
        PLog.debug(TAG, "JsInterface [showButton] invoked, title=" + title + " ,actionName=" + actionName);
        if (listener != null) {
            listener.onJsEvent(title, actionName);
        }
    }

    /**
     * Reads what saveToNative stored, using the same "H5_" prefix; a key that was never saved
     * returns "".
     */
    @JavascriptInterface
    public String loadFromNative(String str) {
        PLog.debug(TAG, "JsInterface [loadFromNative] invoked, param=" + str);
        String value = PrefGlobal.getString("H5_" + str, "");
        return value;
    }

    /**
     * Expects {"key":..,"value":..}; a missing field becomes "", so {"value":"v"} stores "v" under
     * "H5_". Invalid JSON is only logged and nothing is written.
     */
    @JavascriptInterface
    public void saveToNative(String param) {
        PLog.debug(TAG, "JsInterface [saveToNative] invoked, param=" + param);
        try {
            JSONObject jsonObject = new JSONObject(param);
            String key = jsonObject.optString("key", "");
            String value = jsonObject.optString("value", "");
            PrefGlobal.putString("H5_" + key, value);
        } catch (JSONException e) {
            PLog.errorWithStack(TAG, "Fail to parse the json", e);
        }
    }

    /**
     * 跳转到系统设置页面
     */
    @JavascriptInterface
    public void goToSysSettings(int param) {
        // Only 2 opens the location settings; every other value, including 0 and negatives, opens
        // the permission settings.
        PLog.debug(TAG, "JsInterface [goToSysSettings] invoked, param=" + param);
        if (param != 2) {
            PermissionUtils.openPermissionSettings();
        } else {
            SystemSettingsHelper.openLocationSettings(BaseApplication.getApplication());
        }
    }

    @JavascriptInterface
    public void jumpUrl(String url) {
        // The URL opens in a new WebViewActivity started through the listener with request code 1,
        // so the listener's owner receives its result.
        PLog.debug(TAG, "JsInterface [jumpUrl] invoked, param=" + url);
        if (listener != null) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("ARG_URL", url);
            listener.startActivityForResult(intent, 1);
        }
    }

    /**
     * 右上角更多
     */
    @JavascriptInterface
    public void rightMoreAction(String param) {
        // Gson maps the JSON onto RightMoreAction; a null or empty param yields null, which is
        // still passed to the listener.
        PLog.debug(TAG, "JsInterface [rightMoreAction] invoked, param=" + param);
        if (listener != null) {
            KDWebViewBuilder.RightMoreAction rightMoreAction = new Gson().fromJson(param, KDWebViewBuilder.RightMoreAction.class);
            if (listener != null) {
                listener.setRightMoreAction(rightMoreAction);
            }
        }
    }

    /**
     * 设置页面标题
     */
    @JavascriptInterface
    public void setTitle(String param) {
        // The title change is posted to the main looper; param is captured in a final local for
        // the Runnable.
        PLog.debug(TAG, "JsInterface [setTitle] invoked, param=" + param);
        if (listener != null) {
            final String title = param;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.setTitle(title);
                }
            });
        }
    }

    /**
     * Tracks the invoke event, installs the payment proxy, parses the order, then starts the
     * cashier on the main looper; the result reaches the page through WebJsBridge.sendPayResult.
     */
    @JavascriptInterface
    public void openUniPay(String param) {
        OmegaHelper.trackEventWithParams(OmegaHelper.PAY_INVOKE_EVENT, null);
        PLog.debug(TAG, "JsInterface [openUniPay] invoked");

        // Installs a process-wide proxy on each call; it reports login state and supplies token,
        // uid and a fixed "zh-CN" lang from LogicProxy.
        CommonProxyHolder.setProxy(new CommonProxyHolder.ICommonProxy() {
            @Override
            public void doLogin(Context context) {

            }

            @Override
            public boolean isLogin(Context context) {
                return LogicProxy.isUserLoggedIn();
            }

            @Override
            public HashMap<String, Object> getBaseParams(Context context) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", LogicProxy.getToken2());
                params.put("uid", LogicProxy.getUserId());
                params.put("lang", "zh-CN");
                return params;
            }
        });

        final UniversalPayParams payParams = new UniversalPayParams();
        Gson gson = new Gson();
        // Gson returns null for a null or empty param, and the method then returns without
        // starting the cashier.
        final KDWebViewBuilder.PayItem payItem = gson.fromJson(param, KDWebViewBuilder.PayItem.class);
        if (payItem == null) {
            PLog.debug(TAG, "JsInterface [openUniPay] invoked");
            return;
        }

        payParams.outTradeId = payItem.out_trade_id;
        payParams.outToken = payItem.out_token;
        payParams.wxAppid = WX_APP_ID;
        payParams.tcTerminal = "101-40900-000";

        // Missing trade id or token is only tracked, with nulls written as "null" by the + ""
        // concatenation; the cashier is still started.
        if (TextUtils.isEmpty(payParams.outTradeId) || TextUtils.isEmpty(payParams.outToken)) {
            Map<String, Object> map = new HashMap<>();
            map.put("out_trade_id", payParams.outTradeId + "");
            map.put("out_token", payParams.outToken + "");
            OmegaHelper.trackEventWithParams(OmegaHelper.PAY_PARAMS_ERROR_EVENT, map);
        }

        // Starting the cashier is UI work, so it is posted to the main looper together with the
        // FusionEngine and FusionCacheClient calls that precede it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FusionEngine.r(BaseApplication.getApplication());
                FusionCacheClient.l(BaseApplication.getApplication());

                UniversalPayAPI.startGeneralCashier((Activity) context, payParams, new AbsUniversalCallBack() {
                    @Override
                    public void onFinish(int code, String message, HashMap<String, Object> params) {
                        //1-支付成功  2-取消支付公版 3-支付公版失败
                        if (code == 1) {
                            // Code 1 reports code "1" to the page, e.g. out_trade_id "T1" loads
                            // javascript:WebJsBridge.sendPayResult('…') with a JSON object holding
                            // out_trade_id "T1" and code "1".
                            PLog.info(TAG, "openUniPay success:" + payItem.out_trade_id);
                            Map<String, Object> responseMap = new HashMap<>();
                            responseMap.put("out_trade_id", payItem.out_trade_id);
                            responseMap.put("code", "1");
                            String response = "javascript:WebJsBridge.sendPayResult('" + new Gson().toJson(responseMap) + "')";
                            PLog.info(TAG, "invoke js: " + response);
                            webView.getWebView().loadUrl(response);
                            OmegaHelper.trackEventWithParams(OmegaHelper.PAY_SUCCESS_EVENT, null);
                        } else {
                            // Every code other than 1 reports code "0" to the page; only 2 and 3
                            // also send the cancel or fail tracking event.
                            PLog.info(TAG, "openUniPay cancel:" + payItem.out_trade_id);
                            Map<String, Object> responseMap = new HashMap<>();
                            responseMap.put("out_trade_id", payItem.out_trade_id);
                            responseMap.put("code", "0");
                            String response = "javascript:WebJsBridge.sendPayResult('" + new Gson().toJson(responseMap) + "')";
                            PLog.info(TAG, "invoke js: " + response);
                            webView.getWebView().loadUrl(response);
                            if (code == 2) {
                                OmegaHelper.trackEventWithParams(OmegaHelper.PAY_CANCEL_EVENT, null);
                            } else if (code == 3) {
                                OmegaHelper.trackEventWithParams(OmegaHelper.PAY_FAIL_EVENT, null);
                            }
                        }
                    }
                });
            }
        });

    }

    @JavascriptInterface
    public void scanQrCode(String key) {
        PLog.debug(TAG, "JsInterface [scanQrCode] invoked");
        if (listener != null) {
            Intent intent = new Intent(context, QRScannerActivity.class);
            intent.putExtra("arg_for_result", true);
            listener.startActivityForResult(intent, 4);
        }
    }

    /**
     * Set from the constructor and may be null; every method that uses it checks for null first.
     */
    public KDWebViewBuilder.WebViewListener listener;

    /**
     * Bound to the main looper, so Runnables posted from the JavaScript bridge thread run on the
     * UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

}
