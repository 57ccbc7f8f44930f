/*
 * Wraps the Raven tracking SDK under one app ID. initRaven starts the SDK once and, when the
 * stored config is stale, rewrites it with phone "p", Omega ID "oid" and user ID "uid", then
 * writes it again 3 seconds later on the main looper. The track helpers serialize request and
 * response objects to JSON with a shared Gson and send them under "req" and "resp".
 */
package com.didi.payment.creditcard.china.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.raven.model.RavenRequestTrack;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 铅笔打点工具类
 */
public class RavenUtils {

//    以铅笔方案的应用ID为key,以app提供的配置信息为value
//    {"aid":"铅笔方案的appId", "参数Key":"参数值"}
//            默认有p,oid,uid等参数
    public interface RAVEN {
        @SuppressWarnings("WeakerAccess")String APP_ID = "YOUR_RAVEN_APP_ID";
    }

    public static final Gson GSON = new Gson();

    /**
     * The request is stored as a JSON string under "req". trackResponse later adds the response to
     * the same track.
     */
    public static RavenRequestTrack createRequestTrack(String path, Object request) {
        Map<String, Object> params = new HashMap<>();
        params.put("req", GSON.toJson(request));

        return new RavenRequestTrack(path, params);
    }

    public static void initRaven(Context context) {
        try {
            if (!RavenSdk.isInit()) {
                RavenSdk.init(context);
            }

            // 当存在以下两种情况时更新Raven参数
            // 1. Raven参数为空
            // 2. 当前手机号与Raven参数中的手机号不同
            if (isRavenConfigStale(RAVEN.APP_ID)) {
                updateRavenConfig();
                // The delayed refresh is posted to the main thread. refreshRavenConfig simply
                // calls updateRavenConfig again.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRavenConfig();
                    }
                }, 3000);
            }
        } catch (Exception e) {
            // Any exception during init or the update is printed and swallowed, so the caller
            // never sees it.
            e.printStackTrace();
        }
    }

    /**
     * Raven config is stale while
     * 1. Raven config is empty
     * 2. Current phone in unify store is not matched with recorded phone in Raven config
     */
    public static boolean isRavenConfigStale(String raven_app_id) {
        boolean configStale = false;
        try {
            Map<String, Object> config = RavenSdk.getInstance().getConfig(raven_app_id);
            // A missing "p" becomes the string "null" through String.valueOf, which differs from
            // any real phone, so the config counts as stale. If the lookup throws, the method
            // returns false.
            if (CollectionUtil.isEmpty(config) || !TextUtils.equals(String.valueOf(config.get("p")),
                    OneLoginFacade.getStore().getPhone())) {
                configStale = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configStale;
    }

    /**
     * refresh Raven config
     */
    public static void refreshRavenConfig() {
        updateRavenConfig();
    }

    /**
     * update Raven config
     */
    public static void updateRavenConfig() {
        try {
            Map<String, String> configParams = new HashMap<>();
            configParams.put("aid", RAVEN.APP_ID);
            String phone = OneLoginFacade.getStore().getPhone();
            String userID = OneLoginFacade.getStore().getUid();

            // An empty phone is stored as "unKnow". The next stale check compares "unKnow" with
            // the empty phone, finds a mismatch and rewrites the config again.
            configParams.put("p", TextUtils.isEmpty(phone) ? "unKnow" : phone);
            configParams.put("oid", Omega.getOmegaId());

            // "uid" is left out when there is no user ID, while "p" and "oid" are always set.
            if (!TextUtils.isEmpty(userID)) {
                configParams.put("uid", userID);
            }

            RavenSdk.getInstance().setConfig(RAVEN.APP_ID, configParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent4(String eventId) {
        // Sends the event with null params. trackEventWithParams passes its map through unchanged.
        RavenSdk.getInstance().trackEvent(RAVEN.APP_ID, eventId, null);
    }

    public static void trackEventWithParams(String eventId, Map<String, Object> params) {
        RavenSdk.getInstance().trackEvent(RAVEN.APP_ID, eventId, params);
    }

    public static void trackResponse(final RavenRequestTrack track, Object response) {
        Map<String, Object> params = new HashMap<>();
        params.put("resp", GSON.toJson(response));
        // The event ID is "" and the response JSON goes under "resp".
        track.track(RAVEN.APP_ID, "", params);
    }
}
