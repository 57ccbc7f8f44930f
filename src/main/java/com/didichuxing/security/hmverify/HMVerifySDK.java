/*
 * Runs a slider captcha flow in static state shared by every call. init stores the application
 * context and registers the verify module with the hybrid engine, and it must run before preload
 * or startVerify do anything useful. preload warms a WebView on the main looper and may fetch a
 * captcha token, caching it under a bizAppId_sceneId key. startVerify validates input, refuses a
 * second run while one is pending, then launches HMSliderVerifyAct with a cached token or one
 * fetched through applyAppId. Results for a running verification go through pendingCallback via
 * dispatchPendingData, which frees the slot for the next run.
 */
package com.didichuxing.security.hmverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.onehybrid.FusionEngine;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyAct;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyCallback;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyData;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyHook;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyModule;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyParam;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyReport;
import com.didichuxing.security.hmverify.slider.model.HMSliderVerifyService;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HMVerifySDK {
    /**
     * Set once by init to the application context; while it is null, preload returns and
     * startVerify answers 10006.
     */
    public static Context appContext;
    /**
     * Maps bizAppId_sceneId to the token from applyAppId; written in RPC callbacks and read by
     * startVerify, hence a concurrent map.
     */
    public static Map<String, String> tokenCache = new ConcurrentHashMap<>();
    /**
     * Callback of the verification in progress; while non-null, startVerify rejects new calls with
     * 10004, and dispatchPendingData clears it.
     */
    public static HMSliderVerifyCallback pendingCallback;

    public static Context getAppContext() {
        return appContext;
    }

    public static Map getTokenCache() {
        return tokenCache;
    }

    public static String getCacheKey(HMSliderVerifyParam param) {
        return buildCacheKey(param);
    }

    /**
     * The field is cleared before the callback runs, so the callback can start a new verification
     * without hitting the 10004 check; with no pending callback the data is dropped, but the hook
     * cache is still cleared.
     */
    public static void dispatchPendingData(HMSliderVerifyData data) {
        if (pendingCallback != null) {
            HMSliderVerifyCallback callback = pendingCallback;
            pendingCallback = null;
            callback.onData(data);
        }
        HMSliderVerifyHook.clearCache();
    }

    /**
     * Used for early rejections: it leaves pendingCallback alone, so rejecting a duplicate call
     * does not steal the running verification's result.
     */
    public static void deliverData(HMSliderVerifyData data, HMSliderVerifyCallback callback) {
        if (callback != null) {
            callback.onData(data);
        }
        HMSliderVerifyHook.clearCache();
    }

    /**
     * Example: bizAppId "a1" and sceneId "s2" give "a1_s2", the key shared by preload and
     * startVerify.
     */
    public static String buildCacheKey(HMSliderVerifyParam param) {
        return param.bizAppId + "_" + param.sceneId;
    }

    /**
     * A new random id per preload or startVerify call, sent as rid and used to tie report events
     * together.
     */
    public static String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Example: buildErrorJson(1, "网络异常") yields {"subcode":1,"message":"网络异常"}, the detail passed
     * to trackExitSdk.
     */
    public static String buildErrorJson(int subcode, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("subcode", subcode);
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * A second call returns at once even with another context, and because that return comes
     * first, a null context is only rejected on the first call.
     */
    public static void init(@NonNull Context context) {
        if (appContext != null) {
            return;
        }
        if (context == null) {
            throw new NullPointerException("context is null when init HMVerify");
        }
        // Keeping the application context rather than the given one avoids holding on to an
        // Activity in a static field.
        appContext = context.getApplicationContext();
        FusionEngine.registerModule("DiSliderVerifyModule", HMSliderVerifyModule.class);
    }

    /**
     * Every step is posted to the looper given here, the main looper in preload, so WebView
     * creation and page loads run on that thread in posting order.
     */
    public static class PreloadHandler extends Handler {
        public PreloadHandler(@NonNull Looper looper) {
            super(looper);
        }

        /**
         * Stays null when preload is switched off or creation threw; loadVerifyPage then does
         * nothing.
         */
        public WebView webView = null;

        public void preloadCaptchaPage() {
            this.post(new Runnable() {
                @Override
                public void run() {
                    // If the slider_verify_preload lookup throws, this stays false and the page is
                    // still preloaded; true skips preloading.
                    boolean disablePreload = false;
                    try {
                        disablePreload = Apollo.p("slider_verify_preload", false).a();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (disablePreload) {
                        return;
                    }
                    try {
                        webView = new WebView(getAppContext());
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                        webSettings.setJavaScriptEnabled(true);
                        // Routes requests through HMSliderVerifyHook.interceptRequest, serving its
                        // response when non-null and otherwise letting the WebView fetch normally.
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                                WebResourceResponse response = new HMSliderVerifyHook().interceptRequest(getAppContext(), url);
                                if (response != null) {
                                    return response;
                                }
                                return super.shouldInterceptRequest(view, url);
                            }

                            @Override
                            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                                // Only GET requests are offered to the hook; other methods always
                                // go to the network.
                                if (request.getMethod().toUpperCase().equals("GET")) {
                                    if (request.getUrl() != null) {
                                        String url = request.getUrl().toString();
                                        WebResourceResponse response = new HMSliderVerifyHook().interceptRequest(getAppContext(), url);
                                        if (response != null) {
                                            return response;
                                        }
                                    }
                                }
                                return super.shouldInterceptRequest(view, request);
                            }
                        });
                        // Loads the bare captcha page with no token to warm the WebView;
                        // loadVerifyPage later reloads it with the token.
                        webView.loadUrl(HMVerifyConst.captchaUrl);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Posted to the same handler as preloadCaptchaPage, so in preload it runs after the
         * WebView is created, since that runnable was queued before the RPC reply.
         */
        public void loadVerifyPage(final String token, final String lang) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // Example: token "t1" and lang "en" load captchaUrl +
                        // "?appid=t1&userLanguage=en".
                        webView.loadUrl(HMVerifyConst.captchaUrl + "?appid=" + token + "&userLanguage=" + lang);
                    }
                }
            });
        }
    }

    /**
     * Without init it does nothing; the WebView is warmed even for a null param, while the token
     * fetch needs bizAppId and sceneId, and every failure here is silent.
     */
    public static void preload(HMSliderVerifyParam param) {
        if (appContext == null) {
            return;
        }
        final PreloadHandler preloadHandler = new PreloadHandler(Looper.getMainLooper());
        preloadHandler.preloadCaptchaPage();
        if (param == null) {
            return;
        }
        final HMSliderVerifyParam verifyParam = new HMSliderVerifyParam(param);
        if (TextUtils.isEmpty(verifyParam.bizAppId) || TextUtils.isEmpty(verifyParam.sceneId)) {
            return;
        }
        String requestId = generateRequestId();
        applyAppId(verifyParam.bizAppId, verifyParam.sceneId, verifyParam.sid, requestId, new RpcService.Callback<String>() {
            // Only the first onSuccess is handled; later calls on the same callback return at
            // once.
            private boolean responded;

            @Override
            public void onSuccess(String s) {
                if (responded) {
                    return;
                }
                responded = true;
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(s);
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    // Only data.code 100000 caches the token: a body
                    // {"data":{"code":100000,"data":"t1"}} stores "t1" under the key and reloads
                    // the page with it.
                    if (100000 != data.optInt("code")) {
                        return;
                    }
                    String token = data.optString("data");
                    getTokenCache().put(getCacheKey(verifyParam), token);
                    preloadHandler.loadVerifyPage(token, verifyParam.lang);
                } catch (Throwable e) {
                }
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    /**
     * Sends bizAppId, sceneId and an extraData JSON string of app and device details plus sid and
     * rid to the appid-apply endpoint; the raw response body goes to callback, and callers pass
     * their requestId as captchaId.
     */
    public static void applyAppId(String bizAppId, String sceneId, String sid, String captchaId, RpcService.Callback<String> callback) {
        HMSliderVerifyService captchaService = new RpcServiceFactory(getAppContext()).newRpcService(HMSliderVerifyService.class, HMVerifyConst.securityBaseUrl + "sec/risk-gateway/common/risk_captcha_appid_apply?apiVersion=1.0.0");
        HashMap<String, Object> param = new HashMap<>();
        param.put("bizAppId", bizAppId);
        param.put("sceneId", sceneId);
        JSONObject enterParam = new JSONObject();
        try {
            enterParam.put("sdkVersion", "1.0.6");
            // Each device field uses the variant that takes the context when appContext is set,
            // and the no-argument variant otherwise.
            enterParam.put("appVersion", getAppContext() != null ? WsgSecInfo.q(getAppContext()) : WsgSecInfo.p());
            enterParam.put("sysVersion", getAppContext() != null ? WsgSecInfo.l0(getAppContext()) : WsgSecInfo.k0());
            enterParam.put("packageName", getAppContext() != null ? WsgSecInfo.n0(getAppContext()) : WsgSecInfo.m0());
            enterParam.put("system", "Android");
            enterParam.put("model", getAppContext() != null ? WsgSecInfo.d0(getAppContext()) : WsgSecInfo.c0());
            enterParam.put("brand", getAppContext() != null ? WsgSecInfo.u(getAppContext()) : WsgSecInfo.t());
            enterParam.put("channel", 1);
            enterParam.put("accessType", "SDK");
            enterParam.put("sid", sid);
            enterParam.put("rid", captchaId);
        } catch (Throwable e) {
        }
        param.put("extraData", enterParam.toString());
        captchaService.submitVerify(param, null, callback);
    }

    /**
     * Checks run in order: parameters (10001), init (10006), pending run (10004); each early exit
     * reports trackExitSdk and answers through deliverData, while the enter event is reported
     * first, even for a null param.
     */
    public static void startVerify(HMSliderVerifyParam param, @Nullable final HMSliderVerifyCallback callback) {
        final HMSliderVerifyParam verifyParam = param == null ? null : new HMSliderVerifyParam(param);
        final String requestId = generateRequestId();
        HMSliderVerifyReport.trackEnterSdk(verifyParam, requestId);
        if (verifyParam == null || TextUtils.isEmpty(verifyParam.bizAppId) || TextUtils.isEmpty(verifyParam.sceneId)) {
            HMSliderVerifyReport.trackExitSdk(verifyParam, requestId, 10001, "参数错误");
            if (callback != null) {
                HMSliderVerifyData data = new HMSliderVerifyData.Builder().setCode(10001).setMessage("参数错误").build();
                deliverData(data, callback);
            }
            return;
        }
        if (appContext == null) {
            HMSliderVerifyReport.trackExitSdk(verifyParam, requestId, 10006, "未初始化");
            if (callback != null) {
                HMSliderVerifyData data = new HMSliderVerifyData.Builder().setCode(10006).setMessage("未初始化").build();
                deliverData(data, callback);
            }
            return;
        }
        if (pendingCallback != null) {
            HMSliderVerifyReport.trackExitSdk(verifyParam, requestId, 10004, "重复拉起验证码");
            if (callback != null) {
                HMSliderVerifyData data = new HMSliderVerifyData.Builder().setCode(10004).setMessage("重复拉起验证码").build();
                deliverData(data, callback);
            }
            return;
        }
        // The slot is taken before any asynchronous work, so dispatchPendingData from the RPC
        // callback reaches this caller.
        pendingCallback = callback;
        String cachedToken = tokenCache.get(getCacheKey(verifyParam));
        if (!TextUtils.isEmpty(cachedToken)) {
            // A token cached by preload or an earlier run skips the request and launches the page
            // straight away.
            HMSliderVerifyAct.launch(getAppContext(), verifyParam, requestId, cachedToken);
            return;
        }
        applyAppId(verifyParam.bizAppId, verifyParam.sceneId, verifyParam.sid, requestId, new RpcService.Callback<String>() {
            private boolean responded;

            // Shared by an empty body, a missing data object and any parse exception: config
            // subcode 2, exit code 10002, result delivered with 10002.
            private void reportParseFailure() {
                String message = "data解析失败";
                HMSliderVerifyReport.trackGetConfig(verifyParam, requestId, 2, message);
                HMSliderVerifyReport.trackExitSdk(verifyParam, requestId, 10002, buildErrorJson(2, message));
                HMSliderVerifyData data = new HMSliderVerifyData.Builder().setCode(10002).setMessage(message).build();
                dispatchPendingData(data);
            }

            @Override
            public void onSuccess(String s) {
                if (responded) {
                    return;
                }
                responded = true;
                if (TextUtils.isEmpty(s)) {
                    reportParseFailure();
                    return;
                }
                JSONObject object = null;
                String captchaToken = null;
                String message;
                int code;
                try {
                    object = new JSONObject(s);
                    int apiCode = object.optInt("apiCode");
                    // An apiCode other than 200 is only reported; the data object still decides
                    // the outcome.
                    if (200 != apiCode) {
                        String apiMsg = object.optString("apiMsg");
                        HMSliderVerifyReport.trackGetConfig(verifyParam, requestId, apiCode, apiMsg);
                    }
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        reportParseFailure();
                        return;
                    }
                    int dataCode = data.optInt("code");
                    // Here the caller receives the server's own code and message, while the exit
                    // report uses 10002 with the server code as its subcode.
                    if (100000 != dataCode) {
                        String dataMsg = data.optString("message");
                        HMSliderVerifyReport.trackGetConfig(verifyParam, requestId, dataCode, dataMsg);
                        HMSliderVerifyReport.trackExitSdk(verifyParam, requestId, 10002, buildErrorJson(dataCode, dataMsg));
                        HMSliderVerifyData errorData = new HMSliderVerifyData.Builder().setCode(dataCode).setMessage(dataMsg).build();
                        dispatchPendingData(errorData);
                        return;
                    }
                    message = "成功";
                    code = 100000;
                    captchaToken = data.optString("data");
                } catch (Throwable e) {
                    reportParseFailure();
                    return;
                }
                HMSliderVerifyReport.trackGetConfig(verifyParam, requestId, code, message);
                // Caching before the launch lets a later startVerify with the same bizAppId and
                // sceneId skip the request.
                getTokenCache().put(getCacheKey(verifyParam), captchaToken);
                HMSliderVerifyAct.launch(getAppContext(), verifyParam, requestId, captchaToken);
            }

            @Override
            public void onFailure(IOException e) {
                String message = "网络异常";
                HMSliderVerifyReport.trackGetConfig(verifyParam, requestId, 1, message);
                HMSliderVerifyReport.trackExitSdk(verifyParam, requestId, 10002, buildErrorJson(1, message));
                HMSliderVerifyData data = new HMSliderVerifyData.Builder().setCode(10002).setMessage(message).build();
                dispatchPendingData(data);
            }
        });
    }
}
