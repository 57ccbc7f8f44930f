/*
 * Sets up the Raven event SDK under one fixed app id and sends events to it. initRaven initializes
 * the SDK once. When the stored config is missing or was saved for a different app version, it
 * sets common attributes (risk params plus an SDK version) and writes the config, then writes it
 * again after three seconds on the main thread. The config's "p" entry holds the app version, and
 * isConfigOutdated compares against it. The track methods send events and request errors to the
 * same app id.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayAPI;
import com.didi.raven.RavenSdk;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 风控埋点上报工具类
 */
public class RavenUtils {
    /**
     * aid = 埋点应用 id
     * p = 公共业务参数
     * oid = omega 埋点参数
     * r_url = api uri
     * r_params = 请求参数信息
     * r_trace_id = 接口返回的 trace id
     * r_http_code = 接口返回的 HTTP code
     * r_response = 接口返回的内容
     * r_type = requestError
     * r_context_name = Activity 名称
     */

    public static final Gson gson = new Gson();

    public static void initRaven(Context context) {
        // The guard makes repeated initRaven calls skip SDK initialization while still checking
        // the config.
        if (!RavenSdk.isInit()) {
            RavenSdk.init(context);
        }

        if (isConfigOutdated()) {
            // 设置公共业务参数
            Map<String, String> bizParams = DidipayRiskUtil.getRiskParams();
            // Copies the risk params into an Object-valued map, so the version entry can be added
            // without changing the source map.
            Map<String, Object> coreParams = new HashMap<String, Object>(bizParams);
            String sdkVersion = "0.5.7";
            if (TextUtils.isEmpty(sdkVersion)) {
                sdkVersion = "unKnow";
            }
            coreParams.put("x-sdk-version", sdkVersion);
            RavenSdk.getInstance().setAttrs("YOUR_RAVEN_APP_ID", coreParams);
            // 更新埋点配置信息
            updateConfig(context);

            //延迟更新配置信息
            new Handler(Looper.getMainLooper()).postDelayed(() -> delayedUpdateConfig(context), 3000);
        }
    }

    /**
     * True when no config is stored or when its "p" differs from the current app version, where an
     * empty version counts as "unKnow"; for example, a stored "1.2" against an app version of
     * "1.3" gives true.
     */
    public static boolean isConfigOutdated() {
        Map<String, Object> config = RavenSdk.getInstance().getConfig("YOUR_RAVEN_APP_ID");
        if (CollectionUtil.isEmpty(config)) {
            return true;
        }
        String savedVersion = String.valueOf(config.get("p"));
        DidipayAPI.getBizParam();
        String appVersion = WsgSecInfo.getAppVersion();
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "unKnow";
        }

        return !TextUtils.equals(savedVersion, appVersion);
    }

    public static void delayedUpdateConfig(Context context) {
        updateConfig(context);
    }

    /**
     * Stores aid, p (the app version, or "unKnow") and oid (the Omega id) as the config for the
     * app id.
     */
    public static void updateConfig(Context context) {
        DidipayAPI.getBizParam();
        String appVersion = WsgSecInfo.getAppVersion();
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "unKnow";
        }

        Map<String, String> config = new HashMap<>();
        config.put("aid", "YOUR_RAVEN_APP_ID");
        config.put("p", appVersion);
        config.put("oid", Omega.getOmegaId());
        RavenSdk.getInstance().setConfig("YOUR_RAVEN_APP_ID", config);
    }

    /**
     * Sends the event with null parameters.
     */
    public static void trackEvent2(String eventName) {
        RavenSdk.getInstance().trackEvent("YOUR_RAVEN_APP_ID", eventName, null);
    }

    public static void trackEventWithParams(String eventName, Map<String, Object> eventParams) {
        RavenSdk.getInstance().trackEvent("YOUR_RAVEN_APP_ID", eventName, eventParams);
    }

    /**
     * Records a request error: params and resp are serialized to JSON strings, r_trace_id is
     * always empty, and the error type is the url followed by " requestError".
     */
    public static void trackRequestError(String url, Map<String, Object> params, int httpCode, Object resp) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("r_url", url);
        errorMap.put("r_http_code", httpCode);
        errorMap.put("r_type", "requestError");
        errorMap.put("r_params", gson.toJson(params));
        errorMap.put("r_trace_id", "");
        errorMap.put("r_response", gson.toJson(resp));

        String errorType = url + " requestError";
        RavenSdk.getInstance().trackError("YOUR_RAVEN_APP_ID", url, errorType, errorMap);
    }
}
