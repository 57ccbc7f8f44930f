/*
 * Decides, on each call, whether the app counts as being in the background and whether a KOP
 * request should be blocked. It bases this on login state, foreground tracking and a remotely
 * configured JSON whitelist of api names.
 */
package com.didi.alvilix.driver.base.module.http;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.omega.ForebackTracker;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.ph.foundation.log.PLog;

import org.json.JSONArray;

public class KopInterceptor {

    private static final String TAG = "KopInterceptor";

    private static final String CONFIG_NAME = "dj_kop_request_intercept_white_config";

    private static final String DEFAULT_CONFIG = "[\"dss.spring.litevidoe.callback\",\"dss.spring.litevidoe.state\"]";

    public static boolean isAppBackground() {
        // True only when the user is not authorized and the app is not in the foreground.
        return !LogicProxy.isAuthorized() && !ForebackTracker.getInstance().isForeground();
    }

    /**
     * Returns false (allow) only when url contains a whitelist entry. For example,
     * ".../dss.spring.litevidoe.state?x" passes. An empty config, bad JSON, a non-string entry or
     * a null url all end in true.
     */
    public static boolean onInterceptRequest(String url) {
        // Re-read on each request, falling back to DEFAULT_CONFIG.
        String config = HMXApollo.readApolloParam(CONFIG_NAME, "list", DEFAULT_CONFIG);
        try {
            if (!TextUtils.isEmpty(config)) {
                JSONArray jsonArray = new JSONArray(config);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String api = (String) jsonArray.get(i);
                    if (url.contains(api)) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            PLog.error(TAG, "Kop intercept white config parse error: " + e.toString());
        }

        return true;
    }
}
