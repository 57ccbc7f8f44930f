/*
 * Renders a phone-protection page inside a JS context that is shared through one static field.
 * renderPage releases any earlier context and builds a new one on a fresh HummerLayout. It then
 * registers the native bindings and a JS-callable onDestroy, and loads the page bundle
 * asynchronously. Once loaded, the bundle is evaluated and the script's onReceiveParams is called
 * with the caller's params. renderWithUrl is a second path: it downloads script text from a URL
 * and passes it through setPageName and evaluateAndSendParams into whatever context is current.
 * Every entry point after renderPage assumes the static context exists and has not been released
 * by onDestroy.
 */
package com.didi.alvilix.driver.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.hummer.Hummer;
import com.didi.hummer.adapter.http.HttpResponse;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.register.HummerRegister$$base;
import com.didi.hummer.register.HummerRegister$$alvilix;
import com.didi.hummer.register.HummerRegister$$djhummer;
import com.didi.hummer.register.HummerRegister$$hummerx_appinfo;
import com.didi.hummer.register.HummerRegister$$hummerx_files;
import com.didi.hummer.register.HummerRegister$$ph_amap_hummer;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.utils.NetworkUtil;
import com.didi.hummerx.HummerXRegister;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.ph.foundation.log.PLog;

import java.util.Map;

public class PhoneProtectUtil {
    public static final String TAG = "PhoneProtectUtil";

    /**
     * Shared by all methods and by the async callbacks. It is set in renderPage and cleared only
     * by the onDestroy callback, so null here means no page is currently live.
     */
    public static HummerContext hummerContext;

    // 渲染page
    public static void renderPage(Activity activity, Map<String, Object> params) {
        // Releasing before replacing keeps only one live JS context; without it the previous
        // context and its registered modules would stay held.
        if (hummerContext != null) {
            hummerContext.releaseJSContext();
        }
        HummerLayout hummerLayout = new HummerLayout(activity);

        hummerContext = Hummer.b(hummerLayout, "_HUMMER_SDK_NAMESPACE_DEFAULT_");
        // These registrations run on the new context before any script is evaluated, so the
        // bindings already exist when the bundle first runs.
        HummerXRegister.init(hummerContext);
        HummerRegister$$djhummer.a(hummerContext);
        HummerRegister$$base.c(hummerContext);
        HummerRegister$$hummerx_files.b(hummerContext);
        HummerRegister$$hummerx_appinfo.b(hummerContext);
        HummerRegister$$ph_amap_hummer.a(hummerContext);
        HummerRegister$$alvilix.a(hummerContext);

        // 通知JS环境销毁
        hummerContext.registerJSFunction("onDestroy", new ICallback() {
            @Override
            public Object call(Object... args) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 释放Context持有的资源，如注册的Module实例等
                        if (hummerContext != null) {
                            hummerContext.releaseJSContext();
                            hummerContext = null;
                        }
                        PLog.a(TAG, "native onDestroy invoked...");
                    }
                });
                return null;
            }
        });

        // Loading finishes asynchronously, so by the time a callback runs, onDestroy or another
        // renderPage may have cleared or replaced the static context; each branch therefore
        // re-reads the field.
        Mait.load(LogicProxy.getCityName(),
                "hummer://dj_driver/dj_order_phone_protect_page", new OnLoadListener() {
                    @Override
                    public void a(BundleResult result) {
                        CoreLog.verbose(TAG, "dj_order_phone_protect_page load success : " + "result = " + result);
                        if (null != result) {
                            // When result.a() is true the bytecode is handed to e(...); otherwise
                            // the plain jsContent string is evaluated under a fixed file name. In
                            // both cases onReceiveParams is called only after evaluation, so the
                            // function is already defined.
                            if (result.a()) {
                                if (hummerContext != null) {
                                    hummerContext.e(result.bytecode);
                                    hummerContext.getJsContext().callFunction("onReceiveParams", params);
                                } else {
                                    CoreLog.debug(TAG, "sHMContext is null");
                                }
                            } else {
                                if (!TextUtils.isEmpty(result.jsContent)) {

                                    if (hummerContext != null) {
                                        hummerContext.evaluateJavaScript(result.jsContent, "dj_order_phone_protect_page.js");
                                        hummerContext.getJsContext().callFunction("onReceiveParams", params);
                                    } else {
                                        CoreLog.debug(TAG, "sHMContext is null");
                                    }

                                } else {
                                    // The suffixes 1, 2 and 3 in these messages tell apart the
                                    // empty-content case, the null-result case and the exception
                                    // case.
                                    CoreLog.debug("hummer", TAG + "dj_order_phone_protect_page js bundle load failed: 1");
                                }
                            }
                        } else {
                            CoreLog.debug("hummer", TAG + "dj_order_phone_protect_page js bundle load failed: 2");
                        }
                    }

                    @Override
                    public void b(boolean flag) {

                    }

                    @Override
                    public void c(Exception e) {
                        CoreLog.debug("hummer", TAG + "dj_order_phone_protect_page js bundle load failed: 3");
                    }
                });
    }

    /**
     * Empty or null script text is skipped entirely, so onReceiveParams is not called either. The
     * caller must make sure hummerContext is non-null.
     */
    public static void evaluateAndSendParams(String jsString, Map<String, Object> params) {
        if (!TextUtils.isEmpty(jsString)) {
            hummerContext.evaluateJavaScript(jsString);
            hummerContext.getJsContext().callFunction("onReceiveParams", params);
            PLog.a(TAG, "callFunction onReceiveParams...");
        }
    }

    public static void renderWithUrl(final String url,
                                     final Map<String, Object> params) {
        PLog.a(TAG, "renderWithUrl...........");
        if (!TextUtils.isEmpty(url)) {
            // The response data is cast to String. The callback checks for a live context because
            // the page may have been destroyed while the request was in flight.
            NetworkUtil.c(url, (HttpResponse response) -> {
                PLog.a(TAG, "renderWithUrl response...");
                if (hummerContext != null) {
                    setPageName(url);
                    evaluateAndSendParams((String) response.data, params);
                }
            });
        }
    }

    public static void setPageName(String pageName) {
        hummerContext.evaluateJavaScript(pageName);
    }

}
