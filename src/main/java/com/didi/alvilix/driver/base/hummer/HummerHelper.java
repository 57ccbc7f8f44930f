/*
 * Configures the Hummer runtime for the application through a HummerConfig builder chain passed to
 * Hummer.f, then initializes TTS. The chain sends JS log output to PLog and installs an exception
 * handler that logs and reports each native exception in several ways. It also sets a navigator
 * built from the caller's intent creator and a tracker adapter tagged with TRACKER_APP_ID and the
 * app version. Last, it adds an image loader that rewrites each URL before loading and ends with
 * .s(true) and .r().
 */
package com.didi.alvilix.driver.base.hummer;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.didi.alvilix.driver.base.hummer.adapter.DJHummerTrackerAdapter;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.log.reboot.ReBootLogManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.sound.TTSManager;
import com.didi.alvilix.driver.base.web.UrlUtils;
import com.didi.hummer.Hummer;
import com.didi.hummer.HummerConfig;
import com.didi.hummer.adapter.imageloader.DrawableCallback;
import com.didi.hummer.adapter.imageloader.ImageSizeCallback;
import com.didi.hummer.adapter.imageloader.impl.DefaultImageLoaderAdapter;
import com.didi.hummer.adapter.navigator.impl.DefaultIntentCreator;
import com.didi.hummer.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.hummer.tools.JSLogger;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

@Deprecated
public class HummerHelper {
    public static final String JS_TAG = "JSHummer";
    public static final String NATIVE_TAG = "NativeHummer";
    public static final String EXCEPTION_EVENT_ID = "desd_d_hummer_exception";

    public static final String TRACKER_APP_ID = "YOUR_HUMMER_APP_ID";


    public static void init(Application app, DefaultIntentCreator creator) {
        Hummer.f(app, new HummerConfig.Builder()
                // 设置JS打印日志回调
                .A(new JSLogger.Logger() {
                    @Override
                    public void a(int level, String message) {
                        // The level argument is ignored; every JS log line goes to PLog at info
                        // level under JS_TAG.
                        PLog.info(JS_TAG, message);
                    }
                })
                // 设置Hummer异常回调
                .v(new ExceptionCallback() {
                    @Override
                    public void a(Exception e) {
                        // Each exception is logged with its stack and sent as an Omega event
                        // carrying errMsg and stackTrace. It is also tracked as an Omega error and
                        // saved by ReBootLogManager, so one failure produces several reports.
                        PLog.errorWithStack(NATIVE_TAG, e.toString(), e);

                        String stackTraceString = Log.getStackTraceString(e);
                        // 上报异常
                        Event eventTrack = Omega.newEvent(EXCEPTION_EVENT_ID);
                        eventTrack.putAttr("errMsg", e.toString());
                        eventTrack.putAttr("stackTrace", stackTraceString);
                        Omega.trackEvent(eventTrack);

                        CoreLog.debug(NATIVE_TAG, "stackTraceString: " + stackTraceString);
                        // String concatenation turns a null message into "hummer_null" for the
                        // second argument, while the third argument is passed as null.
                        Omega.trackError("dj_hummer_exception", "hummer_" + e.getMessage(), e.getMessage(), stackTraceString, null);
                        ReBootLogManager.saveJSErrorMsg(e.getMessage(), stackTraceString);
                    }
                })
                // 设置路由跳转适配器
                .C(new DefaultNavigatorAdapter(creator))
                // 设置埋点适配器
                .H(new DJHummerTrackerAdapter(TRACKER_APP_ID, LogicProxy.getAppVersionName()))
                // 设置图片加载适配器，负责JS侧图片加载
                .z(new DefaultImageLoaderAdapter() {
                    @Override
                    public void e(String url, Drawable placeholder, Drawable fallback, ImageView imageView) {
                        // All four overrides pass the URL through UrlUtils.toHttps and otherwise
                        // delegate unchanged to the same method of DefaultImageLoaderAdapter.
                        super.e(UrlUtils.toHttps(url), placeholder, fallback, imageView);
                    }

                    @Override
                    public void f(String url, Drawable placeholder, Drawable fallback, int size, ImageView imageView) {
                        super.f(UrlUtils.toHttps(url), placeholder, fallback, size, imageView);
                    }

                    @Override
                    public void g(String url, DrawableCallback callback) {
                        super.g(UrlUtils.toHttps(url), callback);
                    }

                    @Override
                    public void n(String url, ImageSizeCallback callback) {
                        super.n(UrlUtils.toHttps(url), callback);
                    }

                })
                .s(true)
                .r());

        // Runs only after Hummer.f has returned.
        TTSManager.getInstance().initTTS(app);
    }
}
