/*
 * Gates, enriches and records evidence events. track returns at once unless toggle.a() on the
 * "blame_track_event" toggle is true. Otherwise it runs the rest on the main thread. It copies the
 * caller's attributes, adds "_Event", and writes that JSON through CoreLog. It then adds the base
 * fields and, if configured, device and connection state. Depending on two more toggle.c().b
 * values, it writes the full JSON to PLog and sends an Omega event.
 */
package com.didi.alvilix.driver.base.blame;

import android.os.Handler;
import android.os.Looper;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.TimeUtils;
import com.didi.alvilix.tcp.connect.ConnectManager;
import com.didi.hummer.utils.AppUtils;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 取证埋点管理器
 */
public class BlameTracker {

    public static final String TAG = "Blame";

    public static final String BLAME_TOGGLE = "blame_track_event";

    /**
     * Bound to the main looper when the class loads, so posted runnables always run on the main
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String OMEGA_EVENT_ID = "desd_d_x_blame";


    /**
     * Runs inline when the caller is already on the main thread, which keeps call order for
     * main-thread callers; from other threads it posts and returns at once.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 触发取证事件
     */
    public static void track(final String module, final String event, final Map<String, Object> attributes) {
        final IToggle toggle = Apollo.o(BLAME_TOGGLE);
        if (!toggle.a()) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A fresh map, so the caller's attributes are never modified; a null attributes
                // map is allowed.
                Map<String, Object> params = new HashMap<>();

                if (null != attributes) {
                    params.putAll(attributes);
                }

                //基础参数
                params.put("_Event", event);

                // 记录到文件
                Gson gson = new Gson();

                String json = gson.toJson(params);
                // This first line holds only the caller's attributes and _Event; the fields added
                // below appear only in the PLog line and the Omega event.
                CoreLog.infoAsync(TAG, json, true);

                // 添加其他参数
                params.put("_Module", module);
                params.put("_ServerTime", TimeUtils.getServerTimeMillis());
                params.put("_PhoneTime", System.currentTimeMillis());
                params.put("_AppVersion", AppUtils.c(BaseApplication.getApplication()));
                params.put("_OS", "android");
                params.put("_DriverCityId", LogicProxy.getNetworkType());

                // ＋参数
                if (toggle.c().b("AddExtParams", 0) == 1) {
                    params.put("_NetworkConnected", CommonUtils.isNetworkConnected(BaseApplication.getApplication()));
                    params.put("_TcpConnected", ConnectManager.getInstance().isConnected());
                    params.put("_OngoingOrderId", LogicProxy.getOrderId2());
                    params.put("_DriverState", LogicProxy.getLoginType());
                    params.put("_ScLock", CommonUtils.isScreenLocked(BaseApplication.getApplication()));
                    params.put("_AppBack", BaseApplication.isBackgroundRunning());
                }

                String jsonStr = gson.toJson(params);

                // 记录到文件
                if (toggle.c().b("LogFile", 0) == 1) {
                    PLog.info(TAG, jsonStr);
                }

                if (toggle.c().b("OmegaEvent", 0) == 1) {
                    // 记录Omega事件
                    Event omegaEvent = Omega.newEvent(OMEGA_EVENT_ID);
                    // 必带一个, 用于分析
                    omegaEvent.putAttr("Blame", jsonStr);
                    // Alongside the full JSON under "Blame", every parameter is also added on its
                    // own; numbers keep their type (ErrorCode 404 stays an Integer) and everything
                    // else, including booleans and null, goes through String.valueOf (true becomes
                    // "true", null becomes "null").
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // 非数值转为字符串
                        if (!(entry.getValue() instanceof Number)) {
                            omegaEvent.putAttr(entry.getKey(), String.valueOf(entry.getValue()));
                        } else {
                            omegaEvent.putAttr(entry.getKey(), entry.getValue());
                        }
                    }
                    Omega.trackEvent(omegaEvent);
                }
            }
        });
    }
}
