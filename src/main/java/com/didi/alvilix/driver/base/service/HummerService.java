/*
 * Runs a Hummer JavaScript context inside an Android Service that is started, not bound. onCreate
 * builds the context on a HummerLayout and registers built-in and subclass components and JS
 * functions. It then evaluates the common bundle followed by the subclass's bundle.
 * renderWithCallback hands a URL to NetworkUtil.c, and handleResponse checks the response,
 * evaluates its body as script and reports to the callback. Reporting relies on lastException,
 * filled by a JS exception hook, and on the destroyed flag set by onDestroy, which also calls the
 * scripts' onDestroy().
 */
package com.didi.alvilix.driver.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.hummer.Hummer;
import com.didi.hummer.HummerRender;
import com.didi.hummer.adapter.http.HttpResponse;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.core.engine.jsc.jni.HummerException;
import com.didi.hummer.register.HummerRegister$$base;
import com.didi.hummer.register.HummerRegister$$djhummer;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.utils.NetworkUtil;
import com.didi.hummerx.BundleHelper;
import com.didi.hummerx.HummerXRegister;
import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.ph.foundation.log.PLog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HummerService extends Service {

    public HummerContext hummerContext;
    /**
     * Set in onDestroy and checked when a network response arrives, so a render that finishes
     * after destruction is rejected.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Written by the JS-context exception hook that renderWithCallback installs; read by
     * handleResponse after evaluation.
     */
    private Exception lastException;

    public static final String TAG = HummerService.class.getSimpleName();

    private void setLastException(Exception e) {
        lastException = e;
    }

    /**
     * Checks run in this order: destroyed, null response, nonzero error code. Each passes a
     * RuntimeException to callback.a and returns without touching the context. Example: code 500
     * with msg "busy" gives "Http response error: 500, busy".
     */
    private void handleResponse(final HummerRender.HummerRenderCallback callback, String url, HttpResponse response) {
        if (destroyed.get()) {
            if(callback != null) {
                callback.a(new RuntimeException("Page is destroyed!"));
            }
            return;
        }
        if (response == null) {
            if(callback != null) {
                callback.a(new RuntimeException("Http response is empty!"));
            }
            return;
        }
        if (response.error.code != 0) {
            if(callback != null) {
                callback.a(new RuntimeException(String.format("Http response error: %d, %s", response.error.code, response.error.msg)));
            }
            return;
        }
        // The source path is set to the URL before evaluation, so the script runs under that path.
        bindPage(url);
        lastException = null;
        // An empty body evaluates nothing and still ends in callback.b(null, null).
        evaluateJs((String) response.data);
        if(callback != null) {
            // lastException is filled by the JS exception callback while evaluateJs runs. It is
            // cleared before evaluation, so only this render's exception is reported.
            if (lastException == null) {
                callback.b(null, null);
            } else {
                callback.a(lastException);
            }
        }
    }

    /**
     * A null or empty map is a no-op, and entries with an empty name or a null callback are
     * skipped.
     */
    private void registerJsFunctions() {
        Map<String, ICallback> jsCallbacks = getJsCallbacks(this);
        if (jsCallbacks == null || jsCallbacks.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ICallback> entry : jsCallbacks.entrySet()) {
            String func = entry.getKey();
            ICallback callback = entry.getValue();
            if (!TextUtils.isEmpty(func) && callback != null) {
                PLog.info(TAG, getClass().getSimpleName() + " registerJSFunction");
                hummerContext.registerJSFunction(func, callback);
            }
        }
    }

    private void evaluateJs(String js) {
        if (TextUtils.isEmpty(js)) {
            return;
        }
        hummerContext.evaluateJavaScript(js);
    }

    private void loadCommonJs() {
        // __COMMON__ is defined as an empty object first, so it exists even when the common bundle
        // cannot be read.
        hummerContext.evaluateJavaScript("var __COMMON__ = {}");
        BundleInfo bundleInfo = BundleHelper.A(this, "dj_driver_common", "hummer");
        PLog.info(TAG, "BundleHelper.readJs, info = " + bundleInfo);
        if (bundleInfo == null || TextUtils.isEmpty(bundleInfo.strJs)) {
            PLog.error(TAG, "hummer service render common js error");
            return;
        }
        hummerContext.evaluateJavaScript(bundleInfo.strJs);
    }

    private void bindPage(String url) {
        hummerContext.setJsSourcePath(url);
    }

    public abstract String getBundleName();

    public abstract Map<String, ICallback> getJsCallbacks(Context context);

    public abstract void registerExtensions();

    private void loadServiceJs() {
        // The common script runs before the service bundle. A missing service bundle is only
        // logged, and the service keeps running without that script.
        loadCommonJs();

        //加载ServiceJs
        BundleInfo info = BundleHelper.A(this, getBundleName(), "hummer");
        PLog.debug(TAG, "read hummer service Js, info = " + info);
        if (info != null && !TextUtils.isEmpty(info.strJs)) {
            hummerContext.evaluateJavaScript(info.strJs);
        }
        else {
            PLog.error(TAG, "hummer service start error: strJs is null !!!");
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no binder.
        return null;
    }

    public HummerContext getHummerContext() {
        return hummerContext;
    }

    public void render(String url) {
        // Passes no callback; handleResponse null-checks it before every use.
        renderWithCallback(url, null);
    }

    public void renderWithCallback(final String url, final HummerRender.HummerRenderCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // An empty URL returns before any callback is made. Otherwise the exception hook is
        // installed before the request, so JS errors during evaluation land in lastException.
        HummerException.addJSContextExceptionCallback(hummerContext.getJsContext(), e -> setLastException(e));
        NetworkUtil.c(url, response -> handleResponse(callback, url, response));
    }

    /**
     * Order matters: the context must exist before registration. Built-in and subclass components
     * and JS functions are registered before any script runs. The common and then the service
     * bundles are evaluated last.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化Hummer SDK
        HummerLayout view = new HummerLayout(this);
        hummerContext = Hummer.b(view, "_HUMMER_SDK_NAMESPACE_DEFAULT_");
        //向 Hummer 中注册自定义 View、Module
        HummerXRegister.a(hummerContext);
        HummerRegister$$djhummer.a(hummerContext);
        HummerRegister$$base.a(hummerContext);
        registerExtensions();
        registerJsFunctions();
        loadServiceJs();
    }

    @Override
    public void onDestroy() {
        // destroyed is set before the JS hook runs, so responses arriving afterwards are rejected.
        // The loaded scripts are expected to define a global onDestroy function.
        destroyed.set(true);
        //destroy
        hummerContext.evaluateJavaScript("onDestroy();");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }
}
