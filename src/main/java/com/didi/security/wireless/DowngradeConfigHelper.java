/*
 * Fetches the downgrade state from native code and hands a DowngradeConfig to a callback, racing
 * the request against a two-second timeout. A Timer task and a worker thread both call
 * acquireOnce, and only the first to win the static checked flag invokes the callback. On timeout
 * the callback gets a config with both states false; otherwise it gets one parsed from the
 * response. Because checked is never reset, only the first requestConfig in a process ever reaches
 * its callback.
 */
package com.didi.security.wireless;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DowngradeConfigHelper {

    public interface IDowngradeConfigCallback {
        void onConfig(DowngradeConfig config);
    }

    /**
     * Set once by tryAcquireOnce and never cleared.
     */
    public static volatile boolean checked = false;

    public static void requestConfig(final Context context, final IDowngradeConfigCallback callback) {

        //2秒没获社区返回，直接返回默认配置
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                //二选一
                if (acquireOnce()) {
                    // Runs on the Timer thread. The native request keeps going, but its result is
                    // then dropped.
                    callback.onConfig(new DowngradeConfig());
                }
            }
        }, 2000);

        new Thread() {
            @Override
            public void run() {
                String host = null;
                try {
                    long start = System.currentTimeMillis();
                    host = SecurityLib.nativeSyncRequestDowngradeConfig(context);
                    // Logs only when the cached log switch is on. An empty response gives code 1
                    // with the native error text; otherwise code is 0 with an empty error.
                    if (DowngradeApolloHelper.isDowngradeLogEnabled()) {
                        boolean empty = TextUtils.isEmpty(host);
                        long stop = System.currentTimeMillis();
                        Map<String, Object> args = new HashMap<>();
                        args.put("code", empty ? 1 : 0);
                        args.put("error", empty ? SecurityLib.nativeGetDowngradeApiError() : "");
                        args.put("time", stop - start);
                        args.put("data", host);
                        Omega.trackEvent("tech_wsg_downgrade_config", args);
                    }
                } catch (Throwable ignore) {
                }

                //二选一
                if (acquireOnce()) {
                    DowngradeConfig config = new DowngradeConfig();
                    // Expected shape is {"data":{"data":"0"}}: "0" sets zeroState and "1" sets
                    // oneState. Any other value, a missing key or bad JSON leaves both false.
                    if (!TextUtils.isEmpty(host)) {
                        try {
                            JSONObject obj = new JSONObject(host);
                            if (obj.has("data")) {
                                JSONObject data = obj.getJSONObject("data");
                                if (data != null) {
                                    String value = data.getString("data");
                                    if ("0".equals(value)) {
                                        config.zeroState = true;
                                    } else if ("1".equals(value)) {
                                        config.oneState = true;
                                    }
                                }
                            }
                        } catch (Throwable ignore) {
                        }
                    }
                    // Called on this worker thread even when parsing failed, with whatever flags
                    // were set.
                    callback.onConfig(config);
                }
            }
        }.start();
    }

    public static boolean acquireOnce() {
        return tryAcquireOnce();
    }

    public static boolean tryAcquireOnce() {
        // Double-checked locking: the unlocked read skips the lock once the flag is set, and the
        // locked re-check lets just one caller get true.
        if (!checked) {
            synchronized (DowngradeConfigHelper.class) {
                if (!checked) {
                    checked = true;
                    return true;
                }
            }
        }
        return false;
    }
}
