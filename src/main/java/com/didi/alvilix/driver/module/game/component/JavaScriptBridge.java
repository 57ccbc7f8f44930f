/*
 * Exposes native functions to JavaScript in a game web page. Each @JavascriptInterface method is
 * callable from the page, parses a JSON string argument where it takes one, and hands the work to
 * native helpers. Android delivers these calls off the main thread, so anything that touches the
 * web view, the listener or activities is posted through DJGameManager's main-thread runner, while
 * logging, tracking and toggle reads run directly. The context, web view and listener given to the
 * constructor are shared by every call. Network requests answer later through a callback id that
 * KopHttpClient resolves.
 */
package com.didi.alvilix.driver.module.game.component;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.sound.TTSManager;
import com.didi.alvilix.driver.module.game.DJGameManager;
import com.didi.alvilix.driver.module.game.net.KopHttpClient;
import com.didi.alvilix.driver.module.game.net.KopRequest;
import com.didi.daijia.driver.ui.activity.DJHomeActivity;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.module.Storage;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummer.render.utility.DPUtil;
import com.didi.hummer.utils.AppUtils;
import com.didi.hummer.utils.BarUtils;
import com.didi.hummer.utils.NavUtil;
import com.didi.hummer.utils.ScreenUtils;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;
import com.google.common.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptBridge {
    public static final String TAG = "JavaScriptBridge";

    public final Context context;
    public final GameWebView gameWebView;
    /**
     * Receives close requests on the main thread, both from close and from goback when there is no
     * history.
     */
    public final OnWebViewListener listener;

    public JavaScriptBridge(Context context, GameWebView gameWebView, OnWebViewListener listener) {
        this.context = context;
        this.gameWebView = gameWebView;
        this.listener = listener;
    }

    /**
     * Any parsing exception is logged and turned into a null result, so a caller that needs a
     * value must check for null, as openPage does.
     */
    public final JSONObject parseParams(String source) {
        JSONObject jsonOut = null;
        try {
            jsonOut = new JSONObject(source);
        } catch (Exception e) {
            PLog.f(TAG, "getParams() source=" + source, e);
        }
        return jsonOut;
    }

    /**
     * Copies only top-level entries, so nested objects and arrays stay as org.json values. A null
     * object, as optJSONObject gives for an absent key, yields an empty map, so tracking still
     * receives a non-null attribute map.
     */
    public final Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json != null) {
            Iterator<String> keysItr = json.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                Object value = json.opt(key);
                map.put(key, value);
            }
        }
        return map;
    }

    @JavascriptInterface
    public void playTTS(String params) {
        PLog.a(TAG, "JavascriptInterface [playTTS] invoked params=" + params);
        JSONObject jsonObject = parseParams(params);
        String ttsSource = jsonObject.optString("source");
        // optLong yields 0 when delay is absent or not numeric, so the speech is then posted with
        // no delay; {"source":"hi","delay":500} plays "hi" after a delay of 500.
        long ttsPlayDelay = jsonObject.optLong("delay");

        DJGameManager.getInstance().runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                TTSManager.getInstance().playTTS(ttsSource);
            }
        }, ttsPlayDelay);
    }

    @JavascriptInterface
    public void goback(Void unused) {
        PLog.a(TAG, "JavascriptInterface [goback] invoked");
        DJGameManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Navigation history is used up first; only when there is no earlier page does the
                // whole screen close through the listener.
                if (gameWebView.canGoBack()) {
                    gameWebView.goBack();
                } else {
                    //关闭页面
                    listener.close();
                }
            }
        });
    }

    @JavascriptInterface
    public void openPage(String params) {
        PLog.a(TAG, "JavascriptInterface [openPage] invoked");
        JSONObject jsonObject = parseParams(params);
        if (jsonObject != null) {
            String url = jsonObject.optString("url");
            String type = jsonObject.optString("type");

            // optString returns an empty string for a missing key, so launchGameActivity gets
            // empty rather than null values; params that are not a JSON object open nothing.
            DJGameManager.getInstance().launchGameActivity(context, url, type);
        }
    }

    @JavascriptInterface
    public boolean canGoback(Void unused) {
        PLog.a(TAG, "JavascriptInterface [canGoback] invoked");
        // The real state is only logged; the page is always told it cannot go back.
        DJGameManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PLog.a(TAG, "JavascriptInterface [canGoback] back=" + gameWebView.canGoBack());
            }
        });
        return false;
    }

    @JavascriptInterface
    public void close(Void unused) {
        PLog.a(TAG, "JavascriptInterface [close] invoked");
        DJGameManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Closing goes through the listener on the main thread, the same path goback takes
                // when there is no history.
                listener.close();
            }
        });
    }

    @JavascriptInterface
    public String getDevice(Void unused) {
        PLog.a(TAG, "JavascriptInterface [getDevice] invoked");
        // The device description is built fresh on each call and returned as a JSON string; a
        // JSONException from put is rethrown unchecked.
        JSONObject object = new JSONObject();
        try {
            object.put("os", "android");
            object.put("os_version", Build.VERSION.RELEASE);
            object.put("app_name", "Example App");
            object.put("app_version", AppUtils.c(context));
            object.put("ua", "game(alvilix-driver)");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object.toString();
    }

    @JavascriptInterface
    public String getScreen(Void unused) {
        PLog.a(TAG, "JavascriptInterface [getScreen] invoked");
        JSONObject object = new JSONObject();
        try {
            // Each measurement passes through DPUtil.c before it is stored. If any call throws,
            // the trace is printed and the keys added so far are still returned, so the page can
            // receive a partial or empty object.
            int screenWidth = ScreenUtils.b(context);
            int screenHeight = ScreenUtils.a(context);
            int statusHeight = BarUtils.c(context);
            int bottomHeight = NavUtil.b(context);

            object.put("width", DPUtil.c(context, screenWidth));
            object.put("height", DPUtil.c(context, screenHeight));
            object.put("safeAreaTop", DPUtil.c(context, statusHeight));
            object.put("safeAreaBottom", DPUtil.c(context, bottomHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @JavascriptInterface
    public void trackEvent(String params) {
        PLog.a(TAG, "JsInterface [trackEvent] invoked, param=" + params);
        JSONObject jsonObject = parseParams(params);
        String eventId = jsonObject.optString("eventId");
        // Attributes come from the nested attrs object; when it is absent, the event is still sent
        // with an empty map.
        Map<String, Object> attrs = toMap(jsonObject.optJSONObject("attrs"));

        OmegaHelper.trackEventWithParams(eventId, attrs);
    }

    @JavascriptInterface
    public void trackError(String params) {
        PLog.a(TAG, "JsInterface [trackError] invoked, param=" + params);
        JSONObject jsonObject = parseParams(params);
        String errorName = jsonObject.optString("errorName");
        String errorCode = jsonObject.optString("errorCode");
        String errorMsg = jsonObject.optString("errorMsg");
        // exAttrs is optional in the same way, and missing string fields are sent as empty
        // strings.
        Map<String, Object> exAttrs = toMap(jsonObject.optJSONObject("exAttrs"));

        Omega.trackError(errorName, errorCode, errorMsg, exAttrs);
    }

    @JavascriptInterface
    public void request(String params, String callbackId) {
        PLog.a(TAG, "JsInterface [request] invoked, param=" + params);

        // Gson maps the page's JSON onto the KopRequest fields. A null result, or a request with
        // no apiName, is reported back through callbackId by post3 rather than thrown here.
        KopRequest kopRequest = (KopRequest) HMGsonUtil.fromJson(params, new TypeToken<KopRequest>() {
        }.getType());
        // The callback id is carried through so the asynchronous result reaches the matching
        // JavaScript callback.
        KopHttpClient.post3(context, gameWebView.getWebView(), kopRequest, callbackId);
    }

    @JavascriptInterface
    public int isApolloAllowed(String param) {
        PLog.a(TAG, "JsInterface [isApolloAllowed] invoked, param=" + param);
        // The page receives 1 for true and 0 for false.
        return HMXApollo.isApolloAllowed(param) ? 1 : 0;
    }

    @JavascriptInterface
    public String readApolloAllParam(String param) {
        PLog.a(TAG, "JsInterface [readApolloAllParam] invoked, param=" + param);

        // A null or empty name returns an empty string without querying the toggle.
        if (TextUtils.isEmpty(param)) {
            return "";
        }

        IToggle toggle = Apollo.o(param);
        // The params JSON is returned only when this check on the toggle passes. Otherwise, and
        // whenever reading the nested params object throws, the page gets an empty string.
        if (toggle.a()) {
            try {
                return toggle.c().h().getJSONObject("params").toString();
            } catch (Exception e) {
                PLog.a(TAG, "readApolloAllParam error = " + e.toString());
            }
        }
        return "";
    }

    @JavascriptInterface
    public void goToHomePage(int type) {
        PLog.a(TAG, "JsInterface [goToHomePage] invoked, param=" + type);
        // This check runs on the calling thread before anything is posted, so a logged-out user
        // triggers no navigation at all.
        if (!LogicProxy.isUserLoggedIn()) {
            PLog.c(TAG, "User not login, abort.");
            return;
        }

        DJGameManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The type is stored as a string, so 2 becomes "2", and it is written before the
                // home activity is started.
                Storage.set("", "goToHomePageType", String.valueOf(type));
                Intent intent = new Intent();
                intent.setClass(context, DJHomeActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void gameForceClose(String from) {
        PLog.a(TAG, "JavascriptInterface [gameForceClose] invoked");

        DJGameManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The caller's from value is wrapped in a map and broadcast as a named event;
                // nothing is closed directly here.
                Map<String, Object> data = new HashMap<>();
                data.put("from", from);

                NotifyCenter.triggerEvent("dj_driver_game_force_close", data);
            }
        });
    }
}
