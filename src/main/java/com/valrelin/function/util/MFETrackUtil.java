package com.valrelin.function.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.raven.RavenSdk;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;
import com.valrelin.function.MFEHummerAppManger;
import com.valrelin.function.enums.TrackType;
import com.valrelin.function.trance.OmegaUtils;
import com.valrelin.function.trance.RavenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 提供 埋点相关 功能
 */
public class MFETrackUtil {

    public static final String UNKNOWN = "unKnow";
    public static final String NOT_TRACK_OMEGA = "not_track_omega";
    public static final String NOT_TRACK_RAVEN = "not_track_raven";

    public static void clearPool(@NonNull String taskName){
        init();
        RavenSdk.getInstance().clearPool(taskName);
    }

    /**
     * Called before every report so Raven is ready and its config follows the current login phone.
     */
    public static void init() {
        //raven 初始化
        if(!RavenUtils.isInit()){
            RavenUtils.init(MFEHummerAppManger.getApplication());
        }
        //如果配置信息发生变化，或者配置信息没有配置，设置Omega配置到Raven
        if (isConfigStale("1320")){
            setRavenConfig();
        }
    }

    /**
     * Errors are swallowed and report false, so a failed read never triggers a config reset.
     */
    public static boolean isConfigStale(String aid) {
        boolean result = false;
        try {
            Map<String, Object> map = RavenSdk.getInstance().getConfig(aid);
            if (CollectionUtil.isEmpty(map)) {
                result = true;
            } else {
                // A missing entry becomes the string "null", which differs from any phone and
                // marks the config stale.
                String phone = String.valueOf(map.get("p"));
                //如果手机号变化，认为配置已经变化了
                result = !TextUtils.equals(phone, OneLoginFacade.getStore().getPhone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setRavenConfig() {
        // The key "p" must match the key isConfigStale reads back.
        Map<String, String> config = new HashMap<>();
        config.put("aid", "1320");
        String uphone = OneLoginFacade.getStore().getPhone();
        config.put("p", TextUtils.isEmpty(uphone) ? UNKNOWN : uphone);
        config.put("oid", Omega.getOmegaId());
        RavenSdk.getInstance().setConfig("1320", config);
    }

    /**
     * 统一使用 Omega、Raven 上报
     * @param eventName 事件名
     * @param eventCategory 事件类型
     */
    public static void track(String eventName, String eventCategory){
        trackInternal(eventName, eventCategory, null, null, TrackType.TRACK_ALL);
    }

    /**
     * 统一使用 Omega、Raven 上报
     * @param eventName 事件名
     * @param eventCategory 事件类型
     * @param label 标记
     */
    public static void trackWithLabel(String eventName, String eventCategory, String label){
        trackInternal(eventName, eventCategory, label, null, TrackType.TRACK_ALL);
    }

    /**
     * 统一使用 Omega、Raven 上报
     * @param eventName 事件名
     * @param eventCategory 事件类型
     * @param paramKey 参数 key
     * @param paramValue 参数值
     */
    public static void trackWithParam(String eventName, String eventCategory, String paramKey, String paramValue){
        Map<String, Object> params = new HashMap<>();
        params.put(paramKey, paramValue);
        trackInternal(eventName, eventCategory, null, params, TrackType.TRACK_ALL);
    }

    /**
     * 统一使用 Omega、Raven 上报
     * @param eventName 事件名
     * @param eventCategory 事件类型
     * @param params 参数
     */
    public static void trackWithParams(String eventName, String eventCategory, Map<String, Object> params){
        trackInternal(eventName, eventCategory, null, params, TrackType.TRACK_ALL);
    }

    /**
     * 错误上报
     *
     * @param eventName  事件名
     * @param eventCategory 事件类型
     * @param e  错误堆栈
     * @param params  参数
     */
    public static void trackError(@NonNull String eventName, @NonNull String eventCategory, @Nullable Exception e, @Nullable Map<String, Object> params) {
        init();
        RavenUtils.trackError(eventName, eventCategory, e, params);
    }

    /**
     * With an empty eventCategory nothing is sent to either backend.
     */
    public static void trackInternal(String eventName, String eventCategory, String label, Map<String, Object> params, TrackType trackType) {
        if (TextUtils.isEmpty(eventCategory)) { // 事件类型为空时不发送
            return;
        }
        // Only the value "true", as text or Boolean, counts; these flag keys stay in params and
        // are sent on with the event.
        boolean isNotTrackOmega = !CollectionUtil.isEmpty(params)
                && params.containsKey(NOT_TRACK_OMEGA)
                && "true".equals(String.valueOf(params.get(NOT_TRACK_OMEGA)));
        boolean isNotTrackRaven = !CollectionUtil.isEmpty(params)
                && params.containsKey(NOT_TRACK_RAVEN)
                && "true".equals(String.valueOf(params.get(NOT_TRACK_RAVEN)));

        // The Omega opt-out is checked first, so with both flags set the event still goes to
        // Raven.
        if (isNotTrackOmega) {
            trackType = TrackType.TRACK_RAVEN;
        } else if (isNotTrackRaven) {
            trackType = TrackType.TRACK_OMEGE;
        }

        init();
        // Omega takes eventCategory as its event name and label as its category, so eventName is
        // never sent to Omega.
        if (trackType == TrackType.TRACK_OMEGE) { // 统一使用 Omega 上报
            OmegaUtils.trackEventWithCategory(eventCategory, label, params);
        } else if (trackType == TrackType.TRACK_RAVEN) { // 统一使用 Raven 上报
            RavenUtils.trackEvent(eventName, eventCategory, params);
        } else { // 同时使用 Omega、Raven 上报
            OmegaUtils.trackEventWithCategory(eventCategory, label, params);
            RavenUtils.trackEvent(eventName, eventCategory, params);
        }
    }

    /**
     * 使用 Omega 上报
     * @param eventCategory 事件类型
     */
    public static void trackOmega(String eventCategory){
        // eventName is empty because the Omega path never uses it.
        trackInternal("", eventCategory, null, null, TrackType.TRACK_OMEGE);
    }

    /**
     * 使用 Omega 上报
     * @param eventCategory 事件类型
     * @param label 标记
     */
    public static void trackOmegaWithLabel(String eventCategory, String label){
        trackInternal("", eventCategory, label, null, TrackType.TRACK_OMEGE);
    }

    /**
     * 使用 Omega 上报
     * @param eventCategory 事件类型
     * @param paramKey 参数 key
     * @param paramValue 参数值
     */
    public static void trackOmegaWithParam(String eventCategory, String paramKey, String paramValue){
        Map<String, Object> params = new HashMap<>();
        params.put(paramKey, paramValue);
        trackInternal("", eventCategory, null, params, TrackType.TRACK_OMEGE);
    }

    /**
     * 使用 Omega 上报
     * @param eventCategory 事件类型
     * @param params 参数
     */
    public static void trackOmegaWithParams(String eventCategory, Map<String, Object> params){
        trackInternal("", eventCategory, null, params, TrackType.TRACK_OMEGE);
    }

    /**
     * 使用 Raven 上报
     * @param eventName 事件名
     * @param eventCategory 事件类型
     */
    public static void trackRaven(String eventName, String eventCategory){
        trackInternal(eventName, eventCategory, null, null, TrackType.TRACK_RAVEN);
    }

    /**
     * 使用 Raven 上报
     * @param eventName 事件名
     * @param eventCategory 事件类型
     * @param paramKey 参数 key
     * @param paramValue 参数值
     */
    public static void trackRavenWithParam(String eventName, String eventCategory, String paramKey, String paramValue){
        Map<String, Object> params = new HashMap<>();
        params.put(paramKey, paramValue);
        trackInternal(eventName, eventCategory, null, params, TrackType.TRACK_RAVEN);
    }

    /**
     * 使用 Raven 上报
     * @param eventName 事件名
     * @param eventCategory 事件类型
     * @param params 参数
     */
    public static void trackRavenWithParams(String eventName, String eventCategory, Map<String, Object> params){
        trackInternal(eventName, eventCategory, null, params, TrackType.TRACK_RAVEN);
    }

    /**
     * 接口请求耗时统计
     */
    public static void trackRequest(@NonNull String taskName, @NonNull String aid, @Nullable String url, @Nullable Object param, @Nullable Object body, @NonNull long duration, @NonNull long currentTime, int status) {
        init();
        RavenUtils.trackRequest(taskName, aid, url, param, body, duration, currentTime, status);
    }
}
