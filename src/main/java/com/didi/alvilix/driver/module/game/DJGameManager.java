/*
 * Central singleton that coordinates the game, ad and extra web pages. It keeps a map of live
 * instances keyed by string, and pushes events into their WebViews by building javascript: URLs
 * that call the WebJsBridge object. On a force-close notification it tells the type 1 pages and
 * then finishes every page's Activity. URL checks first rebuild the allowed prefix list from the
 * global config toggle, falling back to built-in defaults, and then match by prefix. View work
 * goes through runOnMainThread, which runs inline on the main looper and otherwise posts to a
 * main-thread Handler.
 */
package com.didi.alvilix.driver.module.game;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.alvilix.driver.module.game.component.GameWebView;
import com.didi.alvilix.driver.module.game.component.JavaScriptBridge;
import com.didi.alvilix.driver.module.game.component.OnWebViewListener;
import com.didi.hummer.module.notifycenter.NotifyCallback;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DJGameManager {

    public static final String TAG = "DJGameManager";

    /**
     * Name of the JS function on the bridge object that callNativeCallback invokes with a callback
     * id and data.
     */
    public static final String CALLBACK_METHOD_NAME = "_handleCallbackFromNative";

    /**
     * Global JS object name that every generated javascript: URL calls into.
     */
    public static final String JS_BRIDGE_NAME = "WebJsBridge";

    // 强制关闭页面事件
    public static final String FORCE_CLOSE_EVENT = "dj_driver_game_force_close";

    // 强制降级开关
    public static final String FORCE_DOWNUPGRADE_TOGGLE = "alvilix_driver_game_force_downupgrade";

    // 游戏、广告全局配置
    public static final String GLOBAL_CONFIG_TOGGLE = "alvilix_driver_game_global_config";

    // 游戏页面地址
    public static final String GAME_ADDRESS_KEY = "game_address";

    // 游戏页面地址分隔符
    public static final String ADDRESS_SEPARATOR = ",";

    // 广告显示配置
    public static final String AD_SHOW_CONFIG_TOGGLE = "alvilix_driver_game_ad_show_config";

    // 广告页完播最少需要时间
    public static final String MIN_TIME_LIMIT_KEY = "min_time_limit";

    // 广告页完播最少需要时间 默认值
    public static final int DEFAULT_MIN_TIME_LIMIT = 10;

    // 默认游戏页面地址
    public static final List<String> DEFAULT_GAME_ADDRESSES = new ArrayList<>();
    static {
        // These are used as prefixes, so any URL starting with one of them passes hasAllowedPrefix
        // when the global config toggle check is false.
        DEFAULT_GAME_ADDRESSES.add("https://game-daily.example/x/candycrush/index.html");
        DEFAULT_GAME_ADDRESSES.add("https://game-pre.example/x/candycrush/index.html");
        DEFAULT_GAME_ADDRESSES.add("https://game.example/x/candycrush/index.html");
    }

    /**
     * Eagerly created single instance that getInstance returns.
     */
    public static final DJGameManager INSTANCE = new DJGameManager();

    /**
     * Bound to the main looper so posted runnables run on the UI thread, where WebView and
     * Activity calls are made.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 指定会生效H5域名前缀
    public final List<String> allowedPrefixes = new ArrayList<>();

    // 当前存活的游戏/广告/页面集合
    public final Map<String, DJGameInstance> instances = new HashMap<>();

    public static final DJGameManager getInstance() {
        return INSTANCE;
    }

    /**
     * On the main thread the runnable runs synchronously, and any Exception is caught and printed
     * so it does not reach the caller. Off the main thread the runnable is posted, and its
     * exceptions are not caught here.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Always posts, even on the main thread, so the runnable runs no sooner than delay
     * milliseconds later.
     */
    public void runOnMainThreadDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * A repeated key replaces the earlier instance, since the map holds one entry per key.
     */
    public void addInstance(String key, DJGameInstance instance) {
        instances.put(key, instance);
    }

    public void removeInstance(String key) {
        instances.remove(key);
    }

    /**
     * 调用js方法
     */
    public void callJsMethod(WebView webView, String method) {
        // For method onAdPageShowListener this produces
        // javascript:WebJsBridge.onAdPageShowListener( ).
        String js = "javascript:" + JS_BRIDGE_NAME + "." + method + "( )";
        loadJavaScript(webView, js);
    }

    public void callJsMethodWithInt(WebView webView, String method, int arg) {
        // The int is written as a literal, e.g. method m with arg 5 gives WebJsBridge.m(5).
        String js = "javascript:" + JS_BRIDGE_NAME + "." + method + "(" + arg + ")";
        loadJavaScript(webView, js);
    }

    public void callJsMethodWithString(WebView webView, String method, String arg) {
        // The argument goes between single quotes as a JS string literal, e.g. arg abc gives
        // WebJsBridge.m('abc').
        String js = "javascript:" + JS_BRIDGE_NAME + "." + method + "('" + arg + "')";
        loadJavaScript(webView, js);
    }

    public void callNativeCallback(WebView webView, String callbackId, String data) {
        // Builds WebJsBridge._handleCallbackFromNative('id','data'), passing both values as quoted
        // JS string arguments.
        String js = "javascript:" + JS_BRIDGE_NAME + "." + CALLBACK_METHOD_NAME + "('" + callbackId + "','" + data + "')";
        loadJavaScript(webView, js);
    }

    public void loadJavaScript(WebView webView, String js) {
        // A null WebView is ignored, so dispatching to an instance without a view does nothing.
        if (webView != null) {
            webView.loadUrl(js);
        }
    }

    /**
     * 发消息到js 广告页显示
     */
    public void callOnAdPageShowListener(WebView webView) {
        callJsMethod(webView, "onAdPageShowListener");
    }

    /**
     * 发消息到js 广告关闭回调
     */
    public void callOnAdPageCloseListener(WebView webView, int state, int countDownSecondTime) {
        // State 1 with countDownSecondTime 10 becomes a JSON object string with those two keys,
        // sent as one quoted argument. If a put fails, the object is still sent with whichever
        // keys were already set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", state);
            jsonObject.put("countDownSecondTime", countDownSecondTime);
        } catch (JSONException e) {
            PLog.f(TAG, "[callOnAdPageCloseListener] jsonObject error", e);
        }
        callJsMethodWithString(webView, "onAdPageCloseListener", jsonObject.toString());
    }

    /**
     * 发消息到js 游戏强制关闭
     */
    public void callOnGameForceCloseListener(WebView webView, String from) {
        callJsMethodWithString(webView, "onGameForceCloseListener", from);
    }

    /**
     * Only instances whose getType() is 1 receive the event; the others in the map are skipped.
     */
    public void dispatchOnAdPageShowListener() {
        PLog.j(TAG, "[dispatchOnAdPageShowListener] ");
        if (!instances.isEmpty()) {
            for (DJGameInstance instance : instances.values()) {
                if (instance.getType() == 1) {
                    callOnAdPageShowListener(instance.getWebView());
                }
            }
        }
    }

    /**
     * Same type 1 filter as the show event; every matching page gets the same state and countdown.
     */
    public void dispatchOnAdPageCloseListener(int state, int countDownSecondTime) {
        PLog.j(TAG, "[dispatchOnAdPageCloseListener] state=" + state);
        if (!instances.isEmpty()) {
            for (DJGameInstance instance : instances.values()) {
                if (instance.getType() == 1) {
                    callOnAdPageCloseListener(instance.getWebView(), state, countDownSecondTime);
                }
            }
        }
    }

    public void dispatchOnGameForceCloseListener(String from) {
        PLog.j(TAG, "[dispatchOnGameForceCloseListener] from=" + from);
        if (!instances.isEmpty()) {
            for (DJGameInstance instance : instances.values()) {
                if (instance.getType() == 1) {
                    callOnGameForceCloseListener(instance.getWebView(), from);
                }
            }
        }
    }

    /**
     * Finishes the Activity of every registered instance regardless of type, skipping instances
     * with no Activity. Entries stay in the map here.
     */
    public void finishGameActivities() {
        PLog.j(TAG, "[handleGameForceClose] ");
        if (!instances.isEmpty()) {
            for (DJGameInstance record : instances.values()) {
                Activity activity = record.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Both steps go through runOnMainThread in this order: first the type 1 pages are told through
     * JS, then all activities are finished. On the main thread both run inline in that order, and
     * from another thread both are posted to the same Handler, which keeps the order.
     */
    public final void handleGameForceClose(String from) {
        PLog.j(TAG, "[handleGameForceClose] from=" + from);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchOnGameForceCloseListener(from);
            }
        });
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                finishGameActivities();
            }
        });
    }

    /**
     * 监听强制关闭通知
     */
    public void registerForceCloseListener(Context context) {
        PLog.j(TAG, "[init]");
        NotifyCenter.d(FORCE_CLOSE_EVENT, new NotifyCallback(context) {
            @Override
            public void b(Object message) {
                // Starts empty, so a message that is not valid JSON still triggers the force
                // close, with an empty from; a missing key also yields an empty string from
                // optString.
                String from = "";
                try {
                    JSONObject jsonObject = new JSONObject(message.toString());
                    from = jsonObject.optString("from");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handleGameForceClose(from);
            }
        });
    }

    /**
     * 强制降级开关未开启时返回true
     */
    public boolean isDownupgradeAllowed() {
        // Returns the same value as isForceDownupgradeBlocked, which is true when that toggle's
        // check returns false.
        return isForceDownupgradeBlocked();
    }

    /**
     * 广告页完播最少需要时间
     */
    public int getAdMinTimeLimit() {
        // Passes min_time_limit and a default of 10 to the experiment and returns its result. It
        // falls back to 10 when the toggle check is false or there is no experiment.
        IToggle toggle = Apollo.o(AD_SHOW_CONFIG_TOGGLE);
        if (toggle.a()) {
            IExperiment experiment = toggle.c();
            if (experiment != null) {
                return experiment.k(MIN_TIME_LIMIT_KEY, DEFAULT_MIN_TIME_LIMIT);
            }
        }
        return DEFAULT_MIN_TIME_LIMIT;
    }

    /**
     * 强制降级开关是否未开启
     */
    public final boolean isForceDownupgradeBlocked() {
        // True when the force-downgrade toggle's check returns false.
        return !Apollo.o(FORCE_DOWNUPGRADE_TOGGLE).a();
    }

    /**
     * 是否是命中指定域名
     *
     * @param url        当前需要加载的url
     * @return 是否是需要的域名
     */
    public boolean isUrlAllowed(String url) {
        // Prefixes are rebuilt from config on every call before matching, so a config change
        // applies from the next check.
        refreshAllowedAddresses();
        return hasAllowedPrefix(url);
    }

    /**
     * 获取是否包含在配置中
     */
    public final boolean hasAllowedPrefix(String url) {
        if (allowedPrefixes.isEmpty() || TextUtils.isEmpty(url)) return false;
        for (String prefix : allowedPrefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public final void refreshAllowedAddresses() {
        IToggle abTest = Apollo.o(GLOBAL_CONFIG_TOGGLE);
        // When the toggle check is false, the list is reset to the three defaults.
        if (!abTest.a()) {
            allowedPrefixes.clear();
            allowedPrefixes.addAll(DEFAULT_GAME_ADDRESSES);
            return;
        }
        IExperiment experiment = abTest.c();
        // With no experiment or an empty address value, the earlier list is kept as it was, which
        // is empty if nothing has filled it yet.
        if (experiment != null) {
            String addresses = experiment.g(GAME_ADDRESS_KEY, null);
            if (!TextUtils.isEmpty(addresses)) {
                allowedPrefixes.clear();
                // Splitting on commas drops empty entries, e.g. a,,b gives a and b. Entries are
                // not trimmed, so a space after a comma stays part of the prefix.
                String[] array = addresses.split(ADDRESS_SEPARATOR);
                for (String address : array) {
                    if (!TextUtils.isEmpty(address)) allowedPrefixes.add(address);
                }
            }
        }
    }

    /**
     * 根据类型打开游戏/广告/界面
     */
    public void launchGameActivity(Context context, String url, String type) {
        // Ad types open the ad page and ext types the extra page; any other value, including null,
        // opens the game page. Each start is routed through runOnMainThread.
        if (DJGameInstance.isAdType(type)) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    DJGameADActivity.startPage(context, url);
                }
            });
        } else if (DJGameInstance.isExtType(type)) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    DJGameExtActivity.startPage(context, url);
                }
            });
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    DJGameActivity.startPage(context, url);
                }
            });
        }
    }

    /**
     * Returns a new bridge on every call, and no reference to it is kept here.
     */
    public JavaScriptBridge createJavaScriptBridge(Context context, GameWebView webview, OnWebViewListener listener) {
        return new JavaScriptBridge(context, webview, listener);
    }
}
