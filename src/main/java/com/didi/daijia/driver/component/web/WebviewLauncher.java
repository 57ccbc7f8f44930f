package com.didi.daijia.driver.component.web;

import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.webkit.WebView;

import com.didi.alvilix.driver.base.utils.PrefGlobal;

/**
 * Warms the WebView engine up once the main thread is first idle after the start, so the first
 * web page opens faster; how long that took is kept and reported by the next start's launch event
 * (the start reads getLastCostTime before it asks for the preload).
 */
public class WebviewLauncher {

    private static final String KEY_COST = "webview_preload_cost";

    private static boolean sPreloaded;

    /** Milliseconds the last preload took; 0 before any. */
    public static long getLastCostTime() {
        return PrefGlobal.getLong(KEY_COST, 0L);
    }

    public static void preloadWhenIdle(final Application application) {
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (!sPreloaded) {
                    sPreloaded = true;
                    long start = SystemClock.elapsedRealtime();
                    new WebView(application).destroy();
                    PrefGlobal.putLong(KEY_COST, SystemClock.elapsedRealtime() - start);
                }
                return false;
            }
        });
    }
}
