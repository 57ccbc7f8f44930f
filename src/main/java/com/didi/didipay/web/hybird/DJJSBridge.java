/*
 * An object that page JavaScript calls through its @JavascriptInterface methods. Those methods run
 * on a WebView background thread, so the title and close requests are posted to mainHandler before
 * they touch the listener or the Activity. The getters build JSON strings with Gson from the login
 * store, the host's location and device values. faceRecognize starts face recognition, and its
 * result is pushed back into the page by loading a javascript: URL that calls
 * WebJsBridge.sendFaceRecognizeResult.
 */
package com.didi.didipay.web.hybird;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.util.DidipayRiskUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DJJSBridge {
    public Context context;
    public WebView webView;
    public WebViewListener listener;

    /**
     * Bound to the main looper at construction, so posted runnables run on the UI thread whichever
     * thread called the bridge.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface WebViewListener {
        void onClose();

        void setTitle(String title);
    }

    public DJJSBridge(Context context, WebView webView, WebViewListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no listener the title is dropped.
                if (listener != null) {
                    listener.setTitle(title);
                }
            }
        });
    }

    /**
     * quit and closePage run the same steps in the same order: notify the listener first, then
     * finish the host.
     */
    @JavascriptInterface
    public void quit(Void a) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClose();
                }

                // Only an Activity context can be finished; with any other context the page stays
                // open after onClose.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void closePage(Void a) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClose();
                }

                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void faceRecognize(String info) {
        // A null payload returns at once and the page gets no reply.
        if (info == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(info);
            int bizCode = jsonObject.optInt("bizCode");
            String sessionId = jsonObject.optString("sessionId");
            // optInt gives 0 for a missing or non-numeric bizCode, so 0 also means absent. For
            // example, {"sessionId":"s1"} returns here. Malformed JSON is caught below and also
            // starts nothing.
            if (bizCode == 0 || TextUtils.isEmpty(sessionId)) {
                return;
            }
            startFaceRecognize(bizCode, sessionId);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Reads the login store at call time; the ticket key carries the same token value as token.
     */
    @JavascriptInterface
    public String getToken(Void a) {
        Map<String, String> map = new HashMap<>();
        map.put("token", OneLoginFacade.getStore().getToken());
        map.put("phone", OneLoginFacade.getStore().getPhone());
        map.put("ticket", OneLoginFacade.getStore().getToken());
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * Same store values as getToken under other key names, plus uid and cityId.
     */
    @JavascriptInterface
    public String getDriverInfo(Void a) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", OneLoginFacade.getStore().getUid());
        map.put("ticket", OneLoginFacade.getStore().getToken());
        map.put("token", OneLoginFacade.getStore().getToken());
        map.put("mob", OneLoginFacade.getStore().getPhone());
        map.put("cityId", DidipayRiskUtil.getCityId());
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    @JavascriptInterface
    public String getUserInfo(Void a) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", OneLoginFacade.getStore().getUid());
        map.put("ticket", OneLoginFacade.getStore().getToken());
        map.put("phone", OneLoginFacade.getStore().getPhone());
        map.put("cityId", DidipayRiskUtil.getCityId());
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * Mixes login values with device fields; deviceid, dviceid and imei each get the value of the
     * same call.
     */
    @JavascriptInterface
    public String getSystemInfo(Void a) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", OneLoginFacade.getStore().getUid());
        map.put("ticket", OneLoginFacade.getStore().getToken());
        map.put("token", OneLoginFacade.getStore().getToken());
        map.put("phone", OneLoginFacade.getStore().getPhone());
        map.put("vcode", WsgSecInfo.m(context) + "");
        map.put("deviceid", WsgSecInfo.C(context));
        map.put("appversion", WsgSecInfo.q(context));
        map.put("dviceid", WsgSecInfo.C(context));
        map.put("model", WsgSecInfo.d0(context));
        map.put("os", Build.VERSION.RELEASE);
        map.put("imei", WsgSecInfo.C(context));
        map.put("appKey", "DidiAlvilixAndroid");
        map.put("net_type", WsgSecInfo.h0(context));
        map.put("carrier", SystemUtil.getServiceProvider(context));
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    @JavascriptInterface
    public String getPosition(Void a) {
        // Stays empty if any step below throws, for example when getBizParam returns null, so the
        // page then gets "".
        String ret = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lat", DidipayAPI.getBizParam().lat());
            jsonObject.put("lng", DidipayAPI.getBizParam().lng());
            ret = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @JavascriptInterface
    public String wsgCollect(String info) {
        // The reply is {"wsgenv": value} in every non-throwing path. The value stays "" unless
        // info is JSON with a non-empty url; parse errors are logged and still give "".
        String wsgEnv = "";

        try {
            if (info != null) {
                JSONObject jsonObject = new JSONObject(info);
                String url = jsonObject.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    wsgEnv = SecurityWrapper.a(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap();
        map.put("wsgenv", wsgEnv);
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * Runs on the main thread. It initializes DiFace with the bridge's context on every call, then
     * starts recognition with the page's bizCode and sessionId plus the current login token.
     */
    public final void startFaceRecognize(final int bizCode, final String sessionId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DiFaceConfig config = new DiFaceConfig.Builder()
                        .setContext(context)
                        .build();
                DiFace.initialize(config);
                DiFaceParam param = new DiFaceParam();
                param.setBizCode(bizCode);
                param.setSessionId(sessionId);
                param.setToken(OneLoginFacade.getStore().getToken());
                DiFace.startFaceRecognition(param, new DiFace.IDiFaceCallback() {
                    @Override
                    public void a(DiFaceResult diFaceResult) {
                        // If building the result fails, the error is logged and the page is not
                        // called.
                        try {
                            Map<String, Object> map = new HashMap<>();
                            map.put("sessionId", diFaceResult.getSessionId());
                            map.put("resultCode", diFaceResult.resultCode.getCode());
                            map.put("subCode", diFaceResult.resultCode.subCode);
                            map.put("resultMessage", diFaceResult.resultCode.getMessage());
                            map.put("faceResultCode", diFaceResult.getFaceResultCode());
                            Gson gson = new Gson();
                            // JSONObject.quote escapes quotes and backslashes so the whole JSON
                            // reaches the page as one string argument that it must parse. Without
                            // it, a quote in resultMessage would break the script.
                            String callStr = "javascript:WebJsBridge.sendFaceRecognizeResult(" + JSONObject.quote(gson.toJson(map)) + ")";
                            webView.loadUrl(callStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
