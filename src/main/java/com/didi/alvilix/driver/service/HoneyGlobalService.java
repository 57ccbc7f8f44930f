/*
 * Hosts one Hummer JavaScript context outside any visible page and feeds it scripts. init builds
 * the context on an application-scoped HummerLayout, registers components, then calls loadBundle,
 * which asks Mait for the city's bundle and runs its bytecode or JS text. fetchRemoteScript
 * downloads a script by URL, routes JS exceptions into loadException, and hands the response to
 * sync. sync checks the response, sets the source path, evaluates the script and reports to the
 * callback. Every path that touches hummerContext needs init to have run first.
 */
package com.didi.alvilix.driver.service;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.hummer.Hummer;
import com.didi.hummer.HummerRender;
import com.didi.hummer.adapter.http.HttpResponse;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.jsc.jni.HummerException;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummer.register.HummerRegister$$base;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.utils.NetworkUtil;
import com.didi.hummerx.HummerXRegister;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.ph.foundation.log.PLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class HoneyGlobalService {

    public static final String TAG = HoneyGlobalService.class.getSimpleName();

    public static HoneyGlobalService instance;

    public HummerContext hummerContext;

    public final String uploadPictureNotifyKey = "KEY_NOTIFY_UPLOAD_PICTURE";

    /**
     * Set by the JS exception callback installed in fetchRemoteScript, and read by sync after a
     * script runs to choose between success and onFailed.
     */
    public Exception loadException;

    /**
     * Static and shared; while it is true, sync fails its callback with "Page is destroyed!"
     * instead of running the script.
     */
    public static AtomicBoolean destroyed = new AtomicBoolean(false);

    public static HoneyGlobalService getInstance() {
        if (instance == null) {
            instance = new HoneyGlobalService();
        }
        return instance;
    }

    public void init() {
        HummerLayout hummerLayout = new HummerLayout(BaseApplication.getApplication());
        hummerContext = Hummer.b(hummerLayout, "_HUMMER_SDK_NAMESPACE_DEFAULT_");
        HummerXRegister.init(hummerContext);
        HummerRegister$$base.c(hummerContext);
        // Called last because the Mait listener evaluates into hummerContext, which must already
        // exist.
        loadBundle();
    }

    public final void setLoadException(Exception e) {
        this.loadException = e;
    }

    public final void sync(HummerRender.HummerRenderCallback callback, String bundleUrl, HttpResponse httpResponse) {
        if (destroyed.get()) {
            if (callback != null) {
                callback.onFailed(new RuntimeException("Page is destroyed!"));
            }
            return;
        }

        if (httpResponse == null) {
            if (callback != null) {
                callback.onFailed(new RuntimeException("Http response is empty!"));
            }
            return;
        }

        // Any non-zero code ends here. For example, code 404 with msg "Not Found" gives "Http
        // response error: 404, Not Found".
        if (httpResponse.error.code != 0) {
            if (callback != null) {
                String errMsg = String.format("Http response error: %d, %s", httpResponse.error.code,
                        httpResponse.error.msg);
                RuntimeException ex = new RuntimeException(errMsg);
                callback.onFailed(ex);
            }
            return;
        }

        // The bundle URL is recorded as the context's source path before the script is evaluated.
        setJsSource(bundleUrl);
        runJs((String) httpResponse.data);
        if (callback != null) {
            // loadException is only ever assigned here, never cleared, so an exception recorded
            // during this run or an earlier one turns the result into onFailed.
            if (loadException == null) {
                callback.a(null, null);
            } else {
                callback.onFailed(loadException);
            }
        }
    }

    /**
     * 图片上传通知
     */
    public void notifyPicUpload() {
        PLog.a(TAG, "notifyPicUpload");
        NotifyCenter.triggerEvent(uploadPictureNotifyKey, null);
    }

    public final void runJs(String js) {
        if (!TextUtils.isEmpty(js)) {
            hummerContext.evaluateJavaScript(js);
        }
    }

    public final void fetchData(String fileName) {
        fetchRemoteScript(fileName, null);
    }

    public final void fetchRemoteScript(final String fileName, final HummerRender.HummerRenderCallback callback) {
        // A null or empty fileName does nothing: no exception hook is installed and the callback
        // is never called.
        if (!TextUtils.isEmpty(fileName)) {
            // 设置js异常捕获
            HummerException.addJSContextExceptionCallback(hummerContext.getJsContext(), e -> HoneyGlobalService.this.setLoadException(e));

            //从远端拉取脚本内容
            NetworkUtil.c(fileName, httpResponse -> {
                // Runs when NetworkUtil delivers the response. A null callback, as fetchData
                // passes, makes sync run the script without reporting.
                HoneyGlobalService.this.sync(callback, fileName, httpResponse);
            });
        }
    }

    public final void setJsSource(String authority) {
        hummerContext.setJsSourcePath(authority);
    }

    public final void loadBundle() {
        Mait.load(LogicProxy.getCityName(), "hummer://caimi/honey_global_service", new OnLoadListener() {
            @Override
            public void a(BundleResult result) {
                PLog.a(TAG, "honey global service load success : result = " + result);
                // Each failure logs its own number: 2 for a null result, 1 when result.a() is
                // false and jsContent is empty, and 3 when the loader reports an exception.
                if (result == null) {
                    PLog.c("hummer", TAG + "honey global service js bundle load failed: 2");
                    return;
                }

                if (result.a()) {
                    hummerContext.e(result.bytecode);

                } else {
                    if (!TextUtils.isEmpty(result.jsContent)) {
                        hummerContext.evaluateJavaScript(result.jsContent, "honey_global_service.js");
                    } else {
                        PLog.c("hummer", TAG + "honey global service js bundle load failed: 1");
                    }
                }
            }

            @Override
            public void b(boolean flag) {
            }

            @Override
            public void c(Exception e) {
                PLog.c("hummer", TAG + "honey global service js bundle load failed: 3");
            }
        });
    }
}
