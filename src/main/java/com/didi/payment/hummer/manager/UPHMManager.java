/*
 * Drives one Hummer script page inside a native layout. The constructor builds the script context
 * at once and registers native modules and bridge functions on it. Script text then arrives from a
 * URI, an HTTP fetch or a direct string, and evaluating it stores the resulting page object in
 * jsPage. The lifecycle hooks, notify injection and didCreated all depend on that stored page, and
 * they do nothing or only log while it is null. Data injection and environment updates write
 * globals into the shared script context, so script code that reads them afterwards sees the new
 * values.
 */
package com.didi.payment.hummer.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hummer.Hummer;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.register.HummerRegister$$hummerbase;
import com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_info_hummer;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.ILifecycle;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.router.impl.RouterFactory;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.AssertUtil;
import com.didi.payment.base.utils.FileUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.HummerBase;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements the host lifecycle by forwarding each hook to the function of the same name on the
 * script page.
 */
public class UPHMManager implements ILifecycle {

    public static final String TAG = "UPHMManager";
    /**************** global ****************/
    public Context context;

    /**************** hummer context ****************/
    public HummerContext hummerContext;
    /**
     * Set by initHummerContext, which the constructor calls, and read by setRouterFactory to reach
     * the router.
     */
    public UPRegisterManager registerManager;
    public HummerLayout layout;
    /**
     * Each evaluateJs call overwrites this with whatever page the context reports, so a null
     * result turns every lifecycle hook into a no-op.
     */
    public JSValue jsPage;

    /**
     * The context must be assigned before initHummerContext runs, because the register manager and
     * its router, alert and dialog helpers are built from it. The layout is also handed to context
     * creation.
     */
    public UPHMManager(Context context, HummerLayout layout) {
        this.context = context;
        this.layout = layout;
        PayLogUtils.info("HummerBase", "UPHMManager", "create UPHMManager");
        initHummerContext();
    }

    /**
     * Runs synchronously on the calling thread, and the HTTP path posts through ThreadUtil before
     * calling it. On success the callback runs first and then didCreated, so the caller holds the
     * page before the script's didCreated handler runs.
     */
    public void evaluateJs(String jsString, final EvaluateCallBack back) {
        // startTime measures the whole call. evaluateTime measures only script execution and the
        // page lookup.
        long startTime = System.currentTimeMillis();
        long evaluateTime = System.currentTimeMillis();
        // These stay 0 for phases that do not run; didCreatedTime remains 0 on failure.
        long didCreatedTime = 0;
        long callbackTime = 0;
        PayLogUtils.info("HummerBase", "UPHMManager", "evaluateJs...");
        hummerContext.evaluateJavaScript(jsString);
        jsPage = hummerContext.getJsPage();
        long evaluateCost = System.currentTimeMillis() - evaluateTime;
        // A non-null page is the only success signal, because the evaluation call itself returns
        // nothing that is checked.
        if (jsPage != null) {
            long callbackStart = System.currentTimeMillis();
            if (back != null) {
                back.onSuccess(jsPage);
            }
            callbackTime = System.currentTimeMillis() - callbackStart;

            long didcreateStart = System.currentTimeMillis();
            // Because this follows back.onSuccess, a callback that injects data or a notify hook
            // does so before the script's didCreated handler sees it.
            didCreated();
            didCreatedTime = System.currentTimeMillis() - didcreateStart;
        } else {
            PayLogUtils.debug("HummerBase", "UPHMManager", "create jsPage failed.");
            long callbackStart = System.currentTimeMillis();
            if (back != null) {
                back.onFailed();
            }
            callbackTime = System.currentTimeMillis() - callbackStart;
            // A failure is reported to both the tracker and the error reporter, with a fixed
            // message and no exception details.
            PayTracker.getTracker().createErrorEvent("hummer_error", "evaluate js error.", "").track();
            UPRavenUtil.trackError2("UPHMManager_evaluateJs", "evaluate js error");
        }
        // Example: evaluate 30 ms, callback 5 ms and didCreated 10 ms give a total of at least 45
        // ms; the remainder is timing and logging overhead.
        long totalCost = System.currentTimeMillis() - startTime;
        PayLogUtils.info("HummerBase", "UPHMManager", "evaluateJs completed, total cost:" + totalCost + "ms. detail: evaluate:" + evaluateCost + "ms, callback:" + callbackTime + "ms, didCreated:" +didCreatedTime+ "ms.");
        // The success flag mirrors whether a page was produced, so the timing event is recorded
        // for failures as well.
        PayTracker.getTracker().createEvent("evaluateCost").addParam("category", "hummer_base").addFlag("success", jsPage != null).addParam("evaluate", evaluateCost).addParam("callback", callbackTime).addParam("didCreated", didCreatedTime).addParam("totalCost", totalCost).track();
    }

    /**
     * Fetches the script text asynchronously with a no-cache header, which asks caches to
     * revalidate rather than serve a stale copy. Both outcomes are posted through ThreadUtil
     * before the callback is touched or the script is evaluated.
     */
    public void evaluateJsViaHttp(final String url, final EvaluateCallBack back) {
        Map<String, String> headers = new HashMap();
        headers.put("Cache-Control", "no-cache");
        PayHttpManager.getInstance().get4(url, headers, null, new HttpCallback() {
            @Override
            public void onFailure(HttpError httpError) {
                PayLogUtils.error("HummerBase", "UPHMManager", "load js via http failed.", null);
                PayTracker.getTracker().createErrorEvent("hummer_error", "load js via http failed.", "").track();
                // Reports the error code and message when an error object is present, and
                // otherwise a fixed text.
                UPRavenUtil.trackError2("UPHMManager_evaluateJsViaHttp", httpError == null ? "load js via http failed" : httpError.errCode + " : "+ httpError.errMsg);
                if (back != null) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            back.onFailed();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final Object data) {
                // The string form of the response is the script text; only its length is logged.
                PayLogUtils.info("HummerBase", "UPHMManager", "load js via http complete. Jslength:" + data.toString().length());
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        // From here the normal evaluateJs flow handles success, failure and
                        // timing.
                        evaluateJs(data.toString(), back);
                    }
                });
            }
        });
    }

    public void handleUri(@NonNull Uri uri, EvaluateCallBack back) {
        PayLogUtils.info("HummerBase", "UPHMManager", "handleUri: " + uri.toString());
        String jsContent = null;
        String jsUrl = null;
        // Returns without calling back, so the caller receives neither onSuccess nor onFailed.
        if (uri.getScheme() == null) {
            PayLogUtils.debug("HummerBase", "UPHMManager", "uri scheme is null.");
            return;
        }
        try {
            // Any other scheme leaves both strings null and falls through to the failure branch
            // below.
            switch (uri.getScheme()) {
                case "http":
                case "https":
                    jsUrl = uri.toString();
                    break;
                case "assets":
                    jsContent = AssertUtil.readAssetAsString(context, uri.getHost());
                    break;
                case "file":
                    // Like the missing-scheme case, this returns without any callback.
                    if (uri.getPath() == null) {
                        PayLogUtils.debug("HummerBase", "UPHMManager", "uri path is null.");
                        return;
                    }
                    jsContent = FileUtil.readFileUtf8(new File(uri.getPath()));
                    break;
            }
            // Read content is tried first. An empty asset or file leaves both strings empty and
            // ends in onFailed.
            if (!TextUtils.isEmpty(jsContent)) {
                evaluateJs(jsContent, back);
            } else if (!TextUtils.isEmpty(jsUrl)) {
                evaluateJsViaHttp(jsUrl, back);
            } else {
                PayLogUtils.debug("HummerBase", "UPHMManager", "evaluateJs failed, unknown uri.");
                if (back != null) {
                    back.onFailed();
                }
            }
        } catch (Exception e) {
            PayLogUtils.error("HummerBase", "UPHMManager", "evaluateJs failed, handle uri error.", e);
            PayTracker.getTracker().createErrorEvent("hummer_error", "handle uri error.", "").setException(e).track();
            String errStack = CommonUtil.formatStackTrace(e);
            UPRavenUtil.trackError2("UPHMManager_evaluateJsViaUri", TextUtils.isEmpty(errStack) ? "handle uri error" : errStack);
            if (back != null) {
                back.onFailed();
            }
        }
    }

    /**
     * Every hook of this kind is a no-op until an evaluation has produced a page.
     */
    @Override
    public void onAppear() {
        if (jsPage != null) {
            PayLogUtils.info("HummerBase", "UPHMManager", "invoke onAppear...");
            jsPage.callFunction("onAppear");
        }
    }

    @Override
    public void didComplete() {
        if (jsPage != null) {
            PayLogUtils.info("HummerBase", "UPHMManager", "invoke didComplete...");
            jsPage.callFunction("didComplete");
        }
    }

    @Override
    public void onResumed() {
        if (jsPage != null) {
            PayLogUtils.info("HummerBase", "UPHMManager", "invoke onResumed...");
            jsPage.callFunction("onResumed");
        }
    }

    @Override
    public void willAppear() {
        if (jsPage != null) {
            PayLogUtils.info("HummerBase", "UPHMManager", "invoke willAppear...");
            jsPage.callFunction("willAppear");
        }
    }

    @Override
    public void onDisappear() {
        if (jsPage != null) {
            PayLogUtils.info("HummerBase", "UPHMManager", "invoke onDisappear...");
            jsPage.callFunction("onDisappear");
        }
    }

    /**
     * evaluateJs also calls this after a successful evaluation, so an extra call from the host
     * runs the script handler again.
     */
    @Override
    public void didCreated() {
        if (jsPage != null) {
            PayLogUtils.info("HummerBase", "UPHMManager", "invoke didCreated...");
            jsPage.callFunction("didCreated");
        }
    }

    @Override
    public void willDisappear() {
        if (jsPage != null) {
            PayLogUtils.info("HummerBase", "UPHMManager", "invoke willDisappear...");
            jsPage.callFunction("willDisappear");
        }
    }

    @Override
    public void didAppear() {
        if (jsPage != null) {
            PayLogUtils.info("HummerBase", "UPHMManager", "invoke didAppear...");
            jsPage.callFunction("didAppear");
        }
    }

    @Override
    public void didDisappear() {
        if (jsPage != null) {
            PayLogUtils.info("HummerBase", "UPHMManager", "invoke didDisappear...");
            jsPage.callFunction("didDisappear");
        }
    }

    public HummerContext getHummerContext() {
        return hummerContext;
    }

    /**
     * Called from the constructor; being final, it cannot be overridden. The context must exist
     * before the register manager binds router, alert, toast and dialog functions and before the
     * module registrars run. The host's init callback runs last, so it receives a fully registered
     * context.
     */
    public final void initHummerContext() {
        PayLogUtils.info("HummerBase", "UPHMManager", "init Hummer Context");
        hummerContext = Hummer.b(layout, "hummer_namespace_fin_cashier");
        registerManager = new UPRegisterManager(context);
        registerManager.init(hummerContext);
        HummerRegister$$hummerbase.registerModules(hummerContext);
        HummerRegister$$mfe_hummer.a(hummerContext);
        HummerRegister$$mfe_bridge_hummer.a(hummerContext);
        HummerRegister$$mfe_info_hummer.a(hummerContext);
        // 初始化Jscontext完毕后回调
        if (HummerBase.getInstance().getJsInitCallback() != null) {
            HummerBase.getInstance().getJsInitCallback().onInit(hummerContext);
        }
    }

    /**
     * Receives the page on success or a failure signal. onSuccess runs before the script's
     * didCreated handler.
     */
    public interface EvaluateCallBack {
        void onSuccess(JSValue jsPage);

        void onFailed();
    }

    /**
     * When didipayChannelId is a non-empty string, it is copied into trafficSourceChannelId in the
     * caller's own map. The whole map is then published as the script global __UP_PDATA. Example:
     * {didipayChannelId: "7"} becomes {didipayChannelId: "7", trafficSourceChannelId: "7"}.
     */
    public void injectData(Map<String, Object> data) {
        if (hummerContext != null) {
            PayLogUtils.info("HummerBase", "UPHMManager", "inject data, set __UP_PDATA = " + new Gson().toJson(data));
            if (data.containsKey("didipayChannelId") && data.get("didipayChannelId") instanceof String && !TextUtils.isEmpty((String) data.get("didipayChannelId"))) {
                data.put("trafficSourceChannelId", data.get("didipayChannelId"));
            }
            // Setting the global replaces any earlier injected map instead of merging with it.
            hummerContext.getJsContext().set("__UP_PDATA", data);
        } else {
            PayLogUtils.debug("HummerBase", "UPHMManager", "inject data failed, hmJSContext not valid.");
            PayTracker.getTracker().createErrorEvent("hummer_error", "inject data failed, hmJSContext not valid.", "").track();
            UPRavenUtil.trackError2("UPHMManager_injectNotify", "inject data failed, hmJSContext not valid");
        }
    }

    @Override
    public void onPause() {
        if (jsPage != null) {
            PayLogUtils.info("HummerBase", "UPHMManager", "invoke onPause...");
            jsPage.callFunction("onPause");
        }
    }

    /**
     * Needs both a context and a loaded page, so call it after evaluation succeeds, for example in
     * onSuccess; otherwise it only logs and tracks an error. It installs notifyCaller on the page
     * object for the script to invoke with one object argument.
     */
    public void injectNotify(final NotifyCallback notifyCallback) {
        if (hummerContext == null) {
            PayLogUtils.warn("HummerBase", "UPHMManager", "inject notify callback failed, hmJSContext not valid.");
            PayTracker.getTracker().createErrorEvent("hummer_error", "inject notify callback failed, hmJSContext not valid.", "").track();
            UPRavenUtil.trackError2("injectNotify", "inject notify callback failed, hmJSContext not valid.");
            return;
        }
        if (jsPage == null) {
            PayLogUtils.warn("HummerBase", "UPHMManager", "inject notify callback failed, jsPage is null.");
            PayTracker.getTracker().createErrorEvent("hummer_error", "inject notify callback failed, jsPage is null.", "").track();
            UPRavenUtil.trackError2("injectNotify", "inject notify callback failed, jsPage is null.");
            return;
        }
        jsPage.set("notifyCaller", new ICallback() {
            @Override
            public Object call(Object... args) {
                if (notifyCallback != null) {
                    JSONObject json = null;
                    try {
                        // If the first argument is missing or is not a map, the exception is
                        // logged and the callback still runs with null.
                        Map map = (Map) args[0];
                        json = new JSONObject(map);
                    } catch (Exception e) {
                        PayLogUtils.error("HummerBase", "UPHMManager", "parse notify params error.", e);
                        PayTracker.getTracker().createErrorEvent("hummer_error", "Convert JSValue error", "").setException(e).track();
                        UPRavenUtil.trackError2("UPHMManager_injectNotify_registerJSFunction_jsonformat", CommonUtil.formatStackTrace(e));
                    }
                    // Kept separate so that a failure in the native handler is reported on its own
                    // and does not propagate back into the script.
                    try {
                        notifyCallback.onNotify(json);
                    } catch (Exception e) {
                        PayLogUtils.error("HummerBase", "UPHMManager", "invoke notify callback error.", e);
                        PayTracker.getTracker().createErrorEvent("hummer_error", "Invoke callback error", "").setException(e).track();
                        UPRavenUtil.trackError2("UPHMManager_injectNotify_registerJSFunction_notifyCaller", CommonUtil.formatStackTrace(e));
                    }
                }
                // The script always gets null back from notifyCaller.
                return null;
            }
        });
    }

    /**
     * Reads the current Hummer.env from the script as a map and merges the new entries over it,
     * replacing matching keys and keeping the rest, then writes the merged map back. Example: env
     * {a:1, b:2} updated with {b:3} becomes {a:1, b:3}. Null or empty input changes nothing.
     */
    public void updateEnv(Map<String, Object> envs) {
        if (null != envs && envs.size() > 0) {
            Set<Map.Entry<String, Object>> entries = envs.entrySet();
            Map oldEvns = (Map) hummerContext.getJsContext().getJSValue("Hummer").getJSValue("env").jsonValueOf(Map.class);
            oldEvns.putAll(envs);

            hummerContext.getJsContext().getJSValue("Hummer").set("env", oldEvns);
        }
    }

    /**
     * Does nothing when the register manager or its router is absent.
     */
    public void setRouterFactory(RouterFactory routerFactory) {
        if (registerManager != null && registerManager.getRouter() != null) {
            registerManager.getRouter().setRouterFactory(routerFactory);
        }
    }
}
